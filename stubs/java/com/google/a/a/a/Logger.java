// Stand-in for the analytics library's logger, the type returned by com.google.a.a.a.al.d() (the app
// never spells its name, so this stand-in names it Logger). It writes the stand-in's own messages
// to the Android log at or above the level the app sets.
package com.google.a.a.a;

import android.util.Log;

public class Logger {
    private static final String TAG = "Analytics";

    private volatile aq level = aq.INFO;

    /** Sets the lowest level that is written. */
    public void a(aq level) {
        this.level = level;
    }

    void log(aq messageLevel, String message) {
        if (messageLevel.ordinal() >= level.ordinal()) {
            Log.println(messageLevel == aq.VERBOSE ? Log.VERBOSE : Log.INFO, TAG, message);
        }
    }
}
