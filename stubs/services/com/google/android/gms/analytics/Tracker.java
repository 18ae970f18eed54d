// Stand-in for Google Analytics' Tracker: sends nothing; each hit it is sent is kept in memory
// with the screen name set at that moment, where a caller can read it.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /** Key under which a kept hit holds the screen name it was sent with. */
    public static final String KEY_SCREEN_NAME = "screenName";

    private final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();
    private String mScreenName;

    Tracker() {
    }

    public void enableExceptionReporting(final boolean enable) {
        // No crash is reported anywhere.
    }

    public void enableAdvertisingIdCollection(final boolean enable) {
        // No id is collected.
    }

    public void enableAutoActivityTracking(final boolean enable) {
        // Screens are only those set with setScreenName.
    }

    public synchronized void setScreenName(final String screenName) {
        mScreenName = screenName;
    }

    public synchronized void send(final Map<String, String> params) {
        final Map<String, String> hit = new HashMap<String, String>(params);
        hit.put(KEY_SCREEN_NAME, mScreenName);
        // Kept, never sent; the SDK queues hits for dispatch and offers no way to read them.
        mHits.add(hit);
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(mHits));
    }
}
