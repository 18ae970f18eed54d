// Stand-in for the Ltstat statistics library: starting it records nothing and sends nothing, and
// it never throws.
package com.ltstat.core;

import android.content.Context;

public final class Ltstat {

    private Ltstat() {
    }

    public static void initOnCreate(final Context context) {
        // No statistics are collected.
    }
}
