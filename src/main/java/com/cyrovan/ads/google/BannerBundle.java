/*
 * Wraps one AdMob banner view with its size, layout parameters and a logging listener. The
 * constructor fixes the standard banner size, gives the view FrameLayout parameters in pixels
 * worked out from screen density, and starts it hidden. requestNewBanner then loads an ad into it,
 * and BannerHelper later reads and edits those parameters when it places the view.
 */
package com.cyrovan.ads.google;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

class BannerBundle {
	public final AdView mAdView;

	public BannerBundle(Activity activity, String bannerUnitId) {
		mAdView = new AdView(activity);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(bannerUnitId);
		// Null means the listener only logs, and no callback is forwarded further.
		mAdView.setAdListener(new BannerAdsListenerImpl(null));

		// Converts 320 by 50 dp to pixels and truncates the result: at density 1.5 the view is 480
		// by 75 pixels.
		float density = activity.getResources().getDisplayMetrics().density;
		int width = (int) (density * 320.0f);
		int height = (int) (density * 50.0f);

		// The parameters must be FrameLayout ones, because BannerHelper casts getLayoutParams to
		// FrameLayout.LayoutParams to set gravity.
		FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(
				width, height);
		mAdView.setLayoutParams(adViewParams);
		// Starting as GONE lets GoogleAdsWrapper.showBanner, which acts only on a GONE view, show
		// the banner the first time.
		mAdView.setVisibility(View.GONE);
	}

	public void requestNewBanner() {
		// Requests from the emulator and from the listed device ID are marked as test requests.
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
		.build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * Prints each banner event to standard output, then forwards it to the custom listener when
	 * one is set.
	 */
	private static class BannerAdsListenerImpl extends AdListener {

		private final String TAG = "GoogleAdsMob: Banner Ad : ";
		private final String AD_LOADED_MSG = TAG + "onAdLoaded";
		private final String AD_FAILED_TO_LOAD_MSG = TAG + "onAdFailedToLoad: errorCode: ";
		private final String AD_OPENED_MSG = TAG + "onAdOpened";
		private final String AD_CLOSED_MSG = TAG + "onAdClosed";
		private final String AD_LEFT_APPLICATION_MSG = TAG + "onAdLeftApplication";

		private final AdListener customAdsListener;

		public BannerAdsListenerImpl(AdListener customAdsListener) {
			this.customAdsListener = customAdsListener;
		}

		@Override
		public void onAdLoaded() {
			System.out.println(AD_LOADED_MSG);
			if (customAdsListener != null) {
				customAdsListener.onAdLoaded();
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			System.out.println(AD_FAILED_TO_LOAD_MSG + errorCode);
			if (customAdsListener != null) {
				customAdsListener.onAdFailedToLoad(errorCode);
			}
		}

		@Override
		public void onAdOpened() {
			System.out.println(AD_OPENED_MSG);
			if (customAdsListener != null) {
				customAdsListener.onAdOpened();
			}
		}

		@Override
		public void onAdClosed() {
			System.out.println(AD_CLOSED_MSG);
			if (customAdsListener != null) {
				customAdsListener.onAdClosed();
			}
		}

		@Override
		public void onAdLeftApplication() {
			System.out.println(AD_LEFT_APPLICATION_MSG);
			if (customAdsListener != null) {
				customAdsListener.onAdLeftApplication();
			}
		}
	}
}
