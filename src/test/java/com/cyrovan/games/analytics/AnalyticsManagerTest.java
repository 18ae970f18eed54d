/*
 * Creates an AnalyticsManager on a Robolectric activity, sends one event of each kind and reads
 * the hits recorded on the tracker. Each hit must be a Gameplay event with the gameplay screen
 * name. Level events put the world as given and the level plus one in the label, and a reward
 * click puts the reward name in both action and label.
 */
package com.cyrovan.games.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void eachEventSendsOneGameplayHitWithItsActionAndOneBasedLevel() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AnalyticsManager manager = new AnalyticsManager(activity);
        // The last tracker in the list is taken as the one the manager registered.
        final List<Tracker> trackers = GoogleAnalytics.getInstance(activity).getTrackers();
        final Tracker tracker = trackers.get(trackers.size() - 1);

        manager.sendEventLevelStarted(2, 0);
        manager.sendEventLevelCompleted(3, 1);
        manager.sendEventLevelLose(4, 2);
        manager.sendEventRewardButtonClicked("extraLife");

        final List<Map<String, String>> hits = tracker.getHits();
        // One hit per call, in call order.
        assertEquals(4, hits.size());
        // World 2 with level index 0 becomes the label World: 2, Level: 1.
        assertHit(hits.get(0), "Level Started", "World: 2, Level: 1");
        assertHit(hits.get(1), "Level Completed", "World: 3, Level: 2");
        assertHit(hits.get(2), "Level Lose", "World: 4, Level: 3");
        assertHit(hits.get(3), "Rewards Click: extraLife", "extraLife");
    }

    private static void assertHit(final Map<String, String> hit, final String action, final String label) {
        assertEquals("Gameplay", hit.get(HitBuilders.EventBuilder.KEY_CATEGORY));
        assertEquals(action, hit.get(HitBuilders.EventBuilder.KEY_ACTION));
        assertEquals(label, hit.get(HitBuilders.EventBuilder.KEY_LABEL));
        assertEquals(AnalyticsManager.GAME_STATE_GAMEPLAY, hit.get(Tracker.KEY_SCREEN_NAME));
    }
}
