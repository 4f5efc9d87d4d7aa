// Stand-in for the analytics library's dispatch manager, used by the app under its shipped name
// com.google.a.a.a.s. Nothing is dispatched; the period the app sets is kept.
package com.google.a.a.a;

public class s {
    private static s instance;

    private volatile int dispatchPeriodSeconds;

    /** One instance per process. */
    public static synchronized s a() {
        if (instance == null) {
            instance = new s();
        }
        return instance;
    }

    /** Sets the local dispatch period in seconds. */
    public void a(int dispatchPeriodSeconds) {
        // Only stored; this stub never schedules a dispatch.
        this.dispatchPeriodSeconds = dispatchPeriodSeconds;
    }
}
