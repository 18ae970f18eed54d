// Stand-in for the Unity Ads SDK's static UnityAds API: plays no video and fetches nothing. It is
// ready to show once initialised, and a show tells the listener, in order, shown, video started,
// video completed (item key = the current zone, not skipped) and hidden.
package com.unity3d.ads.android;

import android.app.Activity;

public final class UnityAds {

    private static IUnityAdsListener sListener;
    private static String sZone;

    private UnityAds() {
    }

    public static void init(final Activity activity, final String gameId, final IUnityAdsListener listener) {
        // onFetchCompleted is never called here; the SDK calls it once ads are fetched.
        sListener = listener;
    }

    public static void setDebugMode(final boolean debugMode) {
        // Nothing to log: no SDK runs behind this stand-in.
    }

    public static void setTestMode(final boolean testMode) {
        // Every show is a test already: no real ad is played.
    }

    public static void changeActivity(final Activity activity) {
        // No video view is attached to any activity.
    }

    public static void setZone(final String zone) {
        sZone = zone;
    }

    public static boolean canShow() {
        return sListener != null;
    }

    public static void show() {
        if (sListener == null) {
            return;
        }
        final IUnityAdsListener listener = sListener;
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted(sZone, false);
        listener.onHide();
    }
}
