// Stand-in for the analytics library's entry class that the app calls under its shipped name
// com.google.a.a.a.al (the library itself is not served on Maven Central). Plain stand-in: it hands
// out trackers and keeps the settings the app makes; nothing is ever sent anywhere.
package com.google.a.a.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class al {
    private static al instance;

    private final Context context;
    private final Map<String, ba> trackers = new HashMap<String, ba>();
    private final Logger logger = new Logger();
    /** Set once by the app at start-up (with false). */
    private volatile boolean a;
    /** Set from the "trackingPreference" preference. */
    private volatile boolean b;

    private al(Context context) {
        this.context = context;
    }

    /** One instance per process. */
    public static synchronized al a(Context context) {
        if (instance == null) {
            instance = new al(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The tracker for a tracking id; the same id always gives the same tracker. */
    public synchronized ba a(String trackingId) {
        ba tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new ba(this, trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public void a(boolean value) {
        a = value;
    }

    public void b(boolean value) {
        b = value;
    }

    public Logger d() {
        return logger;
    }

    Context getContext() {
        return context;
    }
}
