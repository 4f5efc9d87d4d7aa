// Stand-in for the analytics library's tracker, used by the app under its shipped name
// com.google.a.a.a.ba. It keeps the fields set on it and merges them into every hit; the hit is
// then dropped (logged at VERBOSE), since the stand-in sends nothing.
package com.google.a.a.a;

import java.util.HashMap;
import java.util.Map;

public class ba {
    private final al analytics;
    private final String trackingId;
    private final Map<String, String> fields = new HashMap<String, String>();

    ba(al analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    /** Sets a field sent with every later hit; a null value removes it. */
    public synchronized void a(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    /** Sends a hit: here it is built and dropped. */
    public void a(Map<String, String> params) {
        Map<String, String> hit;
        synchronized (this) {
            hit = new HashMap<String, String>(fields);
        }
        hit.putAll(params);
        hit.put("&tid", trackingId);
        // Only logged in this stub; the library's tracker queues the hit for dispatch to the
        // analytics service.
        analytics.d().log(aq.VERBOSE, "Hit not sent: " + hit);
    }
}
