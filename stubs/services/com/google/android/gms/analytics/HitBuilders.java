// Stand-in for Google Analytics' HitBuilders: builds an event hit as a plain map whose keys are
// the KEY_* names below.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {

    private HitBuilders() {
    }

    public static class EventBuilder {
        public static final String KEY_CATEGORY = "category";
        public static final String KEY_ACTION = "action";
        public static final String KEY_LABEL = "label";

        private final Map<String, String> mParams = new HashMap<String, String>();

        public EventBuilder setCategory(final String category) {
            mParams.put(KEY_CATEGORY, category);
            return this;
        }

        public EventBuilder setAction(final String action) {
            mParams.put(KEY_ACTION, action);
            return this;
        }

        public EventBuilder setLabel(final String label) {
            mParams.put(KEY_LABEL, label);
            return this;
        }

        /**
         * Keys are this stub's own; the library uses other parameter names and also adds a
         * hit-type entry.
         */
        public Map<String, String> build() {
            return new HashMap<String, String>(mParams);
        }
    }
}
