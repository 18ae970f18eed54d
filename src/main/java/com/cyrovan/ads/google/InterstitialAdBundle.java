/*
 * Wraps one AdMob interstitial with a listener that logs events, forwards them to an optional
 * caller listener and can request a new ad after the current one is closed. GoogleAdsWrapper
 * creates one per ad type and calls requestNewInterstitial to start loading. It later checks
 * isLoaded before calling show. The requestNewOnClose flag, fixed at construction, decides whether
 * a close triggers a new request.
 */
package com.cyrovan.ads.google;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class InterstitialAdBundle {
	private final InterstitialAd interstitial;
	private final boolean requestNewOnClose;
	
	public InterstitialAdBundle(Activity activity, String adUnitId, boolean requestNewOnClose, AdListener customGameListener) {
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(adUnitId);
		// The listener keeps a reference to this bundle so that onAdClosed can read
		// requestNewOnClose and request again.
		interstitial.setAdListener(new InterstitialAdsListenerImpl(this, customGameListener));
		
		this.requestNewOnClose = requestNewOnClose;
	}

	public void requestNewInterstitial() {
		// Unlike the banner request, this one adds no test devices.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	public boolean isLoaded() {
		return interstitial.isLoaded();
	}

	public void show() {
		interstitial.show();
	}

	/**
	 * Prints each interstitial event to standard output, then forwards it to the custom listener
	 * when one is set.
	 */
	private static class InterstitialAdsListenerImpl extends AdListener {

		private final String TAG = "GoogleAdsMob: Interstitial Ad: ";
		private final String AD_LOADED_MSG = TAG + "onAdLoaded";
		private final String AD_FAILED_TO_LOAD_MSG = TAG + "onAdFailedToLoad: errorCode: ";
		private final String AD_OPENED_MSG = TAG + "onAdOpened";
		private final String AD_CLOSED_MSG = TAG + "onAdClosed";
		private final String AD_LEFT_APPLICATION_MSG = TAG + "onAdLeftApplication";

		private final InterstitialAdBundle interstitial;
		private final AdListener customAdsListener;

		private InterstitialAdsListenerImpl(InterstitialAdBundle interstitial, AdListener customAdsListener) {
			this.interstitial = interstitial;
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
			// The new request is made before the close event is forwarded, so it is already under
			// way when the custom listener runs. With the flag off, this code makes no new request
			// after a close.
			if (interstitial.requestNewOnClose){
				interstitial.requestNewInterstitial();
			}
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
