// Stand-in for com.facebook.SessionState (Facebook SDK 3.x, a sign-in service; see Session): the
// states a session passes through.
package com.facebook;

/**
 * The SDK also has CREATED_TOKEN_LOADED and OPENED_TOKEN_UPDATED.
 */
public enum SessionState {
    /** Made, not yet opened. */
    CREATED,
    /** Opening is under way. */
    OPENING,
    /** Open, with an access token. */
    OPENED,
    /** Opening failed. */
    CLOSED_LOGIN_FAILED,
    /** Closed after having been open. */
    CLOSED
}
