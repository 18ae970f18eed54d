// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads nothing from a network and shows
// nothing; a load completes at once, and showing a loaded ad reports it opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * One full-screen ad that can be shown once per load.
 */
public class InterstitialAd {

	private AdListener mAdListener;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		// No ad is fetched, so the unit id is not needed.
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		mLoaded = true;
		if (mAdListener != null) {
			mAdListener.onAdLoaded();
		}
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded) {
			return;
		}
		// A shown ad is used up; the listener may load the next one when it closes.
		mLoaded = false;
		if (mAdListener != null) {
			mAdListener.onAdOpened();
			// The SDK calls this only once the user dismisses the ad.
			mAdListener.onAdClosed();
		}
	}
}
