/*
 * Checks that a rewarded ad on UnityAdsWrapper hands its reward to the listener once, with the
 * placement key and skipped=false. The listener is then dropped, so an interstitial that completes
 * later adds nothing.
 */
package com.cyrovan.ads.unity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsWrapperTest {

    @Test
    public void rewardIsDeliveredOnceAndALaterCompletionReachesNoOne() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final UnityAdsWrapper unity = new UnityAdsWrapper("game-id", false);
        unity.onCreate(activity, null);
        final List<String> rewards = new ArrayList<String>();

        unity.showRewardAd(activity, "rewardedVideo", (itemKey, skipped) -> rewards.add(itemKey + " skipped=" + skipped));
        // This assertion comes straight after showRewardAd, so the reward has to arrive during
        // that call.
        assertEquals(Collections.singletonList("rewardedVideo skipped=false"), rewards);

        unity.showInterstitialAd(activity, "video");
        assertEquals(1, rewards.size());
    }
}
