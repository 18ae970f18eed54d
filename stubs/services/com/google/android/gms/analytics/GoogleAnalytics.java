// Stand-in for Google Analytics' GoogleAnalytics: nothing is dispatched to a network; it hands out
// in-memory trackers and keeps them, so a caller can read what they were sent.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final List<Tracker> mTrackers = new ArrayList<Tracker>();

    private GoogleAnalytics() {
    }

    /** One instance per process, whatever the context. */
    public static synchronized GoogleAnalytics getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public void setLocalDispatchPeriod(final int dispatchPeriodInSeconds) {
        // Hits are never dispatched: they stay in their tracker.
    }

    public synchronized Tracker newTracker(final String trackingId) {
        // The tracking id is dropped; the SDK's tracker sends to that id.
        final Tracker tracker = new Tracker();
        mTrackers.add(tracker);
        return tracker;
    }

    /** Every tracker made so far, oldest first. */
    public synchronized List<Tracker> getTrackers() {
        return Collections.unmodifiableList(new ArrayList<Tracker>(mTrackers));
    }
}
