/*
 * AdMob back end holding at most one banner and a table of interstitial ads keyed by an ad-type
 * string. The preload methods build the ads and start loading them on the UI thread. showBanner,
 * hideBanner and showInterstitialAd act only on what was preloaded, so preloading must come first.
 * The lifecycle methods pause, resume or destroy the banner view when one exists. Debug output and
 * the missing-unit-ID checks apply only when isDebug is set.
 */
package com.cyrovan.ads.google;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.jallelix.games.app.Marketing;

import java.util.HashMap;

public class GoogleAdsWrapper{
	private final String TAG = GoogleAdsWrapper.class.getSimpleName();
	
	/**
	 * Stays null until the task posted by preloadBanner runs, and each banner method checks for
	 * that.
	 */
	private BannerBundle bannerBundle;
	/**
	 * Entries are added only inside the UI-thread task posted by preloadInterstitialAd.
	 */
	private final HashMap<String, InterstitialAdBundle> interestitialAdsTable = new HashMap<String, InterstitialAdBundle>();
	
	private final boolean isDebug;
	private final String bannerUnitId;
	private final String adUnitId;

	public GoogleAdsWrapper(String bannerUnitId, String adUnitId, boolean isDebug) {
		this.isDebug = isDebug;
		this.bannerUnitId = bannerUnitId;
		this.adUnitId = adUnitId;
	}
	
	public void preloadBanner(final Activity activity) {
		// Without isDebug, a null unit ID is not rejected here and is passed on to BannerBundle.
		if (bannerUnitId == null && isDebug) {
			throw new RuntimeException(TAG + ": preloadBanner: Try to load ad without bannerUnitId");
		}
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bannerBundle = new BannerBundle(activity, bannerUnitId);
				bannerBundle.requestNewBanner();
			}
		});
	}
	
	public void preloadInterstitialAd(final Activity activity, final String adType, final boolean requestNewOnClose, final AdListener listener) {
		if (adUnitId == null && isDebug) {
			throw new RuntimeException(TAG + ": preloadInterstitialAd: Try to load ad without adUnitId");
		}
		// One bundle per ad type: a type already in the table is not reloaded, and it keeps the
		// listener and requestNewOnClose it was first given.
		if (!interestitialAdsTable.containsKey(adType)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isDebug)
						Debug("preloadInterstitialAd: Preload ad: " + adType);
					
					InterstitialAdBundle bundle = new InterstitialAdBundle(activity, adUnitId, requestNewOnClose, listener);
					bundle.requestNewInterstitial();
					
					interestitialAdsTable.put(adType, bundle);
				}
			});
		}
	}
	
	public void onDestroy(Activity activity) {
		if (bannerBundle != null) {
			bannerBundle.mAdView.destroy();					
		}
	}
	
	
	public void onPause(Activity activity) {
		if (bannerBundle != null) {
			bannerBundle.mAdView.pause();					
		}
	}
	
	
	public void onResume(Activity activity){
		if (bannerBundle != null) {
			bannerBundle.mAdView.resume();
		}
	}
	
	
	public void showBanner(Activity activity, int bannerPosition) {
		
		// Acting only on a GONE banner keeps repeated calls from adding it again, so a visible
		// banner ignores a new position.
		if (bannerBundle != null && bannerBundle.mAdView.getVisibility() == View.GONE) {
			
			if (isDebug)
				Debug("showBanner");
			
			BannerHelper.show(activity, bannerBundle.mAdView, bannerPosition);
		}
		
	}
	
	public void hideBanner(Activity activity) {
		if (bannerBundle != null && bannerBundle.mAdView.getVisibility() == View.VISIBLE) {
			if (isDebug)
				Debug("hideBanner");
			BannerHelper.close(activity, bannerBundle.mAdView);
		}
	}
	
	public void showInterstitialAd(final Activity activity, final String adType) {
		// A missing entry means preloadInterstitialAd was never called for this type, or its
		// posted task has not run yet.
		final InterstitialAdBundle bundle = interestitialAdsTable.get(adType);
		if (bundle == null) {
			if (isDebug)
				Debug("showInterstitialAd: Ad not preloaded: " + adType);
		}
		else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked on the UI thread; an ad that is still loading is skipped, not queued
					// for later.
					if (bundle.isLoaded()) {
						if (isDebug)
							Debug("showInterstitialAd: Show ad: " + adType);
						bundle.show();
					}
					else {	
						if (isDebug)
							Debug("showInterstitialAd: Ad was preloaded but is not loaded yet: " + adType);
					}
				}
			});
		}
	}
	
	public void rankThisApp (Activity activity) {
		Marketing.openAndroidMarketForThisApp(activity);
	}
	

	
	/**
	 * Repeats the callers' isDebug check, so a call made without the guard still prints nothing
	 * when debug is off.
	 */
	private void Debug(String msg){
		if (isDebug) {
			System.out.println(TAG + ": " + msg);
		}
	}
}
