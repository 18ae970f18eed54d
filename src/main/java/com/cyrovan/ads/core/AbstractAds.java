/*
 * Base type for ad back ends: it keeps a debug flag for subclasses and declares lifecycle hooks
 * that take the hosting Activity, plus banner, interstitial and app-rating actions for each
 * subclass to implement.
 */
package com.cyrovan.ads.core;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbstractAds {
	protected final boolean isDebug;
		
	public AbstractAds(boolean isDebug) {
		this.isDebug = isDebug;
	}
	
	public abstract void onCreate(Activity activity, Bundle savedInstanceState);

	public abstract void onDestroy(Activity activity);
	
	public abstract void onPause(Activity activity);
	
	public abstract void onResume(Activity activity);
	
	public abstract void showBanner(Activity activity, int bannerPosition);
	
	public abstract void hideBanner(Activity activity);
		
	public abstract void showInterstitialAd(Activity activity, String adType);
	
	public abstract void rankThisApp(Activity activity);
}
