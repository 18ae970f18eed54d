/*
 * Holds one lazily created shared controller that forwards lifecycle, banner and interstitial
 * calls to a stored AbstractAds implementation. initialize must run before any forwarding method,
 * because each one dereferences the stored implementation without a null check. Calling initialize
 * again replaces the target for all later calls.
 */
package com.cyrovan.ads.core;

import android.app.Activity;
import android.os.Bundle;

public class AdsController {

	private static AdsController sAdsControllerInstance = null;

	private AbstractAds mAdsImplementation;

	/**
	 * Get instance of controller.
	 * 
	 * @return instance of the controller
	 */
	public static AdsController getInstance() {
		// Created on the first call and returned unchanged afterwards.
		if (sAdsControllerInstance == null) {
			sAdsControllerInstance = new AdsController();
		}

		return sAdsControllerInstance;
	}

	/**
	 * Passing null makes every later forwarding call throw a NullPointerException.
	 */
	public void initialize(AbstractAds adsListener) {
		this.mAdsImplementation = adsListener;
	}

	public AbstractAds getmAdsImplementation() {
		return mAdsImplementation;
	}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
		mAdsImplementation.onCreate(activity, savedInstanceState);
	}

	public void onDestroy(Activity activity) {
		mAdsImplementation.onDestroy(activity);
	}

	public void onPause(Activity activity) {
		mAdsImplementation.onPause(activity);
	}

	public void onResume(Activity activity) {
		mAdsImplementation.onResume(activity);
	}

	public void showBanner(Activity activity, int bannerPosition) {
		mAdsImplementation.showBanner(activity, bannerPosition);
	}

	public void hideBanner(Activity activity) {
		mAdsImplementation.hideBanner(activity);
	}

	public void showInterstitialAd(Activity activity, String adType) {
		mAdsImplementation.showInterstitialAd(activity, adType);
	}
}
