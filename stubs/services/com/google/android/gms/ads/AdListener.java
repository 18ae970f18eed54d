// Stand-in for the Google Mobile Ads SDK's AdListener: the outside library is not available to
// this build, so this class only offers the callbacks the project overrides.
package com.google.android.gms.ads;

/**
 * Receives ad events; every callback does nothing unless a subclass overrides it.
 */
public abstract class AdListener {

	public AdListener() {
	}

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
