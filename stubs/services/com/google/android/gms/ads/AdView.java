// Stand-in for the Google Mobile Ads SDK's AdView: a real (empty) Android view that loads no ad
// from a network; every load completes at once and tells the listener onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Banner view. It shows nothing itself; the project places it like any other view.
 */
public class AdView extends FrameLayout {

	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		// No ad is fetched, so the size is not needed.
	}

	public void setAdUnitId(String adUnitId) {
		// No ad is fetched, so the unit id is not needed.
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		// Nothing is fetched: the load succeeds at once.
		if (mAdListener != null) {
			// Runs inside loadAd; the SDK calls back later, or onAdFailedToLoad.
			mAdListener.onAdLoaded();
		}
	}

	public void pause() {
		// No ad refresh runs, so there is nothing to pause.
	}

	public void resume() {
		// No ad refresh runs, so there is nothing to resume.
	}

	public void destroy() {
		mAdListener = null;
	}
}
