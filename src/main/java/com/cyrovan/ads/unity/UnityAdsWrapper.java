/*
 * Wraps the static UnityAds SDK so callers can show ads by placement name and get one completion
 * callback for rewarded videos. onCreate must run first: it initialises the SDK with this
 * wrapper's listener, sets debug and test mode from the same flag, and binds the activity, which
 * onResume binds again. Each show or check call selects the zone before asking the SDK. The
 * pending reward callback field is shared between showRewardAd and the listener.
 */
package com.cyrovan.ads.unity;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class UnityAdsWrapper {

    public final String TAG = UnityAdsWrapper.class.getSimpleName();

    private final String gameId;
    private final boolean isDebug;

    RewardsCallbacks mRewardsCallbacks;

    public UnityAdsWrapper(final String game, final boolean debug) {
        isDebug = debug;
        gameId = game;
        mRewardsCallbacks = null;
    }

    public void onCreate(final Activity activity, final Bundle savedInstanceState) {
        UnityAds.init(activity, gameId, new IUnityAdsListenerImpl());

        UnityAds.setDebugMode(isDebug);
        UnityAds.setTestMode(isDebug);

        UnityAds.changeActivity(activity);
    }

    public void onResume(final Activity activity) {
        UnityAds.changeActivity(activity);
    }

    public void showInterstitialAd(final Activity activity, final String placement) {
        // The zone is set before canShow is asked, so the answer and the show apply to this
        // placement.
        UnityAds.setZone(placement);
        if (UnityAds.canShow()) {
            UnityAds.show();
        }
    }

    public void showRewardAd(final Activity activity, final String placement, final RewardsCallbacks rewardsCallbacks) {
        UnityAds.setZone(placement);
        if (UnityAds.canShow()) {
            // The callback is stored only when the ad will show, so a refused ad leaves no
            // callback waiting.
            mRewardsCallbacks = rewardsCallbacks;
            UnityAds.show();
        }
    }

    public boolean canShow(final String placement) {
        UnityAds.setZone(placement);
        return UnityAds.canShow();
    }

    private class IUnityAdsListenerImpl implements IUnityAdsListener {
        @Override
        public void onHide() {}

        @Override
        public void onShow() {}

        @Override
        public void onVideoStarted() {}

        @Override
        public void onVideoCompleted(final String itemKey, final boolean skipped) {
            if (mRewardsCallbacks != null) {
                mRewardsCallbacks.onVideoCompleted(itemKey, skipped);
                // Cleared after one delivery, so later video completions reach no callback until
                // showRewardAd stores a new one.
                mRewardsCallbacks = null;
            }
        }

        @Override
        public void onFetchCompleted() {}

        @Override
        public void onFetchFailed() {}
    }

    public interface RewardsCallbacks {
        void onVideoCompleted(final String itemKey, final boolean skipped);
    }

    private void Debug(final String msg) {
        if (isDebug) {
            System.out.println(TAG + ": " + msg);
        }
    }
}
