/*
 * Sends gameplay events to Google Analytics through one tracker, which the constructor creates and
 * configures. Each send method sets the screen name to the gameplay state, then builds an event in
 * category "Gameplay". Any Throwable is swallowed, so an analytics failure never reaches the game.
 */
package com.cyrovan.games.analytics;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class AnalyticsManager {
    /**
     * Screen names set on the tracker before each hit.
     */
    public static final String GAME_STATE_BRIEFING = "Game State: Briefing";
    public static final String GAME_STATE_GAMEPLAY = "Game State: Gameplay";

    private final GoogleAnalytics analytics;
    private final Tracker tracker;

    public AnalyticsManager(Activity activity) {
        analytics = GoogleAnalytics.getInstance(activity);
        // Hits are queued on the device and dispatched every 1800 seconds, that is every 30
        // minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        // Exception reporting, advertising ID collection and automatic screen tracking are all
        // off, so only the events below are sent.
        tracker.enableExceptionReporting(false);
        tracker.enableAdvertisingIdCollection(false);
        tracker.enableAutoActivityTracking(false);
    }

    public void sendEventRewardButtonClicked(String buttonName) {
        try {
            tracker.setScreenName(GAME_STATE_GAMEPLAY);
            // The button name appears in both the action and the label.
            tracker.send(new HitBuilders.EventBuilder().setCategory("Gameplay").setAction("Rewards Click: " + buttonName).setLabel(buttonName).build());
        } catch (Throwable ignored) {
        }
    }

    public void sendEventLevelStarted(int worldNumber, int levelNumber) {
        try {
            tracker.setScreenName(GAME_STATE_GAMEPLAY);
            // The level index is sent one-based while the world number is sent as given: world 2
            // with levelNumber 0 gives the label "World: 2, Level: 1".
            tracker.send(new HitBuilders.EventBuilder().setCategory("Gameplay").setAction("Level Started").setLabel("World: " + worldNumber + ", Level: " + (levelNumber + 1)).build());
        } catch (Throwable ignored) {
        }
    }

    public void sendEventLevelCompleted(int worldNumber, int levelNumber) {
        try {
            tracker.setScreenName(GAME_STATE_GAMEPLAY);
            // Same label format as level start, with action "Level Completed".
            tracker.send(new HitBuilders.EventBuilder().setCategory("Gameplay").setAction("Level Completed").setLabel("World: " + worldNumber + ", Level: " + (levelNumber + 1)).build());
        } catch (Throwable ignored) {
        }
    }

    public void sendEventLevelLose(int worldNumber, int levelNumber) {
        try {
            tracker.setScreenName(GAME_STATE_GAMEPLAY);
            // Same label format, with action "Level Lose".
            tracker.send(new HitBuilders.EventBuilder().setCategory("Gameplay").setAction("Level Lose").setLabel("World: " + worldNumber + ", Level: " + (levelNumber + 1)).build());
        } catch (Throwable ignored) {
        }
    }

}
