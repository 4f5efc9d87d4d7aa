/*
 * Chooses where hybrid pages load from: every mode shares the app's asset URL except
 * ExternalHybrid, which asks the application for its current ServerClient on each call, and
 * getWorkoutUrl builds on whichever base the mode reports.
 */
package lv.scada.aerobia.model;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.server.ServerClient;

/**
 * UI mode. The developer menu lists the modes by values() position, so the order must not change.
 * Base URLs end with a separator: callers append the page name ("index.html", "protoWebView.html").
 */
public enum AppMode {
    InternalNative,
    InternalProtoHybrid,
    InternalHybrid,
    /**
     * Pages come from the server the client talks to.
     */
    ExternalHybrid {
        @Override
        public String getBaseUrl() {
            final ServerClient server = AerobiaApplication.getServer();
            // Before a server is set this gives null, and getWorkoutUrl passes that null on for
            // this mode.
            return server == null ? null : server.getServerUrl();
        }
    };

    private static final String ASSET_URL = "file:///android_asset/";

    public String getBaseUrl() {
        return ASSET_URL;
    }

    /**
     * Blank for InternalNative, whose workouts open in the native screen; otherwise the base URL
     * that the workout page is appended to.
     */
    public String getWorkoutUrl() {
        return this == InternalNative ? "" : getBaseUrl();
    }
}
