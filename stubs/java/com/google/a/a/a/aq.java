// Stand-in for the analytics library's log level, used by the app under its shipped name
// com.google.a.a.a.aq (only INFO is named by the app; VERBOSE is what the stand-in logs dropped
// hits at).
package com.google.a.a.a;

public enum aq {
    VERBOSE,
    INFO
}
