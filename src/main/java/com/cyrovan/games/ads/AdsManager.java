/*
 * Forwards game and activity events to two ad wrappers and opens store pages: the Unity wrapper
 * shows interstitials and rewarded video, and the Google wrapper shows banners. Both wrappers are
 * built in the constructor. The hosting activity must forward its lifecycle calls here, and every
 * ad call reaches the wrappers through the shared context Env.mContext. A rewards budget, reset on
 * each game start and spent by each reward request, gates canShowRewardsVideo together with
 * network state and the wrapper's readiness for the rewards zone.
 */
package com.cyrovan.games.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.cyrovan.ads.core.BannerPosition;
import com.cyrovan.ads.google.GoogleAdsWrapper;
import com.cyrovan.ads.unity.UnityAdsWrapper;
import com.jallelix.games.app.Marketing;
import com.jallelix.games.common.Env;

public final class AdsManager {

    /**
     * Zone name passed to the Unity wrapper for every interstitial.
     */
    private static final String ADS_ZONE_DEFAULT = "defaultZone";
    /**
     * Zone used both to show a rewarded video and to ask whether one can be shown.
     */
    private static final String ADS_ZONE_REWARDS = "rewardedVideoZone";

    private boolean mShowStartAds = true;
    private boolean mPauseAds = true;
    /**
     * Cleared after a briefing interstitial is shown, and set true again only by setBriefingAds.
     */
    private boolean mBriefingAds = true;

    private final UnityAdsWrapper unityAdsWrapper;
    private final GoogleAdsWrapper googleAdsWrapper;

    /**
     * Rewarded videos left in the current game. For example, after onGameStart it is 2, two
     * showRewardVideo calls bring it to 0, and canShowRewardsVideo then returns false. It is not
     * clamped, so calls made without checking first drive it below zero.
     */
    private int rewardsCount = 2;

    /**
     * The activity and bundle are not used here; the wrappers only receive the activity later,
     * through onCreate and onResume.
     */
    public AdsManager(Activity activity, Bundle savedInstanceState) {
        unityAdsWrapper = new UnityAdsWrapper("YOUR_UNITY_GAME_ID", false);
        googleAdsWrapper = new GoogleAdsWrapper("YOUR_ADMOB_AD_UNIT_ID", null, false);
    }

    /**
     * Only the Unity wrapper takes part in creation.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (unityAdsWrapper != null) {
            unityAdsWrapper.onCreate(activity, savedInstanceState);
        }
    }

    /**
     * Resume goes to both wrappers, while pause and destroy go only to the Google wrapper.
     */
    public void onResume(Activity activity) {
        if (unityAdsWrapper != null) {
            unityAdsWrapper.onResume(activity);
        }
        if (googleAdsWrapper != null) {
            googleAdsWrapper.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (googleAdsWrapper != null) {
            googleAdsWrapper.onPause(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (googleAdsWrapper != null) {
            googleAdsWrapper.onDestroy(activity);
        }
    }

    /**
     * Restores the rewards budget for a new game and asks the banner wrapper to preload a banner
     * with the shared context.
     */
    public void onGameStart() {
        rewardsCount = 2;
        if (googleAdsWrapper != null) {
            googleAdsWrapper.preloadBanner(Env.mContext);
        }
    }

    public void onBriefingStart() {
    }

    public void showRewardVideo(final UnityAdsWrapper.RewardsCallbacks rewardsCallbacks) {
        // The budget is spent before the ad is requested, so it drops even when no video plays.
        rewardsCount--;
        if (googleAdsWrapper != null) {
            unityAdsWrapper.showRewardAd(Env.mContext, ADS_ZONE_REWARDS, rewardsCallbacks);
        }
    }

    public void showBannerAds() {
        if (googleAdsWrapper != null) {
            // Banners are always placed at the middle-top position.
            googleAdsWrapper.showBanner(Env.mContext, BannerPosition.POS_MID_TOP);
        }
    }

    public void hideBannerAds() {
        if (googleAdsWrapper != null) {
            googleAdsWrapper.hideBanner(Env.mContext);
        }
    }

    public void showStartAds() {
        mShowStartAds = false;
        if (mShowStartAds) {
            if (unityAdsWrapper != null) {
                mShowStartAds = false;
                unityAdsWrapper.showInterstitialAd(Env.mContext, ADS_ZONE_DEFAULT);
            }
        }
    }

    public void showPauseAds() {
        mPauseAds = false;
        if (mPauseAds) {
            if (unityAdsWrapper != null) {
                mPauseAds = false;
                unityAdsWrapper.showInterstitialAd(Env.mContext, ADS_ZONE_DEFAULT);
            }
        }
    }

    /**
     * Shows at most one briefing interstitial until setBriefingAds(true) re-arms it.
     */
    public void showBriefingAds() {
        if (mBriefingAds) {
            if (unityAdsWrapper != null) {
                mBriefingAds = false;
                unityAdsWrapper.showInterstitialAd(Env.mContext, ADS_ZONE_DEFAULT);
            }
        }
    }

    public void rankThisApp() {
        Marketing.openAndroidMarketForThisApp(Env.mContext);
    }

    public void openMoreGames() {
        openAndroidMarketLink(Env.mContext);
    }


    public void showExitAds() {
    }

    public void setBriefingAds(boolean enabled) {
        mBriefingAds = enabled;
    }

    public boolean canShowRewardsVideo() {
        // The conditions short-circuit left to right, so the wrapper's canShow is only queried
        // when a network is up, the budget is above zero and the wrapper exists.
        return isNetworkAvailable() && rewardsCount > 0 && unityAdsWrapper != null && unityAdsWrapper.canShow(ADS_ZONE_REWARDS);
    }

    /**
     * Reports whether the default network is connected, using the shared context.
     * getActiveNetworkInfo returns null when there is no active network, which counts as offline.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) Env.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void openAndroidMarketLink(final Context context) {
        // Opens the store's search results for the publisher through a market: URI.
        Marketing.openAndroidMarketLink(context, "market://search?q=pub:Example Studio");
    }
}
