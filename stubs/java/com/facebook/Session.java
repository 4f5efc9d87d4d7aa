// Stand-in for com.facebook.Session (Facebook SDK 3.x, a sign-in service). Plain stand-in that
// reaches no network and starts no login screen: opening a session succeeds only when a test has
// first handed over an account with Session.setTestAccount(userId, accessToken); the session then
// opens with that token. Without one, opening fails with SessionState.CLOSED_LOGIN_FAILED. Either
// way the outcome reaches the status callbacks later on the main thread, as the SDK's would.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static final String KEY_STATE = "com.facebook.Session.state";
    private static final String KEY_TOKEN = "com.facebook.Session.token";

    private static volatile Session activeSession;
    private static String testUserId;
    private static String testAccessToken;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private volatile SessionState state = SessionState.CREATED;
    private volatile String accessToken;
    private List<String> permissions;

    /** Receives the session's state changes. */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /** What to open a session with: the permissions asked for and the callback to add. */
    public static final class OpenRequest {
        private List<String> permissions;
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    /** Builds a new session. */
    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Session build() {
            return new Session(context);
        }
    }

    /**
     * The body is empty, so the context is ignored, where the SDK's session takes its application
     * id and default token cache from it.
     */
    public Session(Context context) {
    }

    /**
     * Test hook: the account the stand-in signs in with. A session opened after this call opens
     * with this user id and access token, and the "me" request answers with this user id. Passing
     * nulls removes the account, so later sign-ins fail.
     */
    public static synchronized void setTestAccount(String userId, String accessToken) {
        testUserId = userId;
        testAccessToken = accessToken;
    }

    /** The test account's user id when the token is its access token, else null. */
    static synchronized String userIdForToken(String token) {
        return token != null && token.equals(testAccessToken) ? testUserId : null;
    }

    private static synchronized String testTokenIfAccount() {
        return testUserId != null ? testAccessToken : null;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** A session saved by saveSession into the bundle, or null if the bundle holds none. */
    public static Session restoreSession(Context context, TokenCachingStrategy cachingStrategy,
            StatusCallback callback, Bundle bundle) {
        if (bundle == null || bundle.getString(KEY_STATE) == null) {
            return null;
        }
        Session session = new Session(context);
        SessionState saved = SessionState.valueOf(bundle.getString(KEY_STATE));
        String token = bundle.getString(KEY_TOKEN);
        if (saved == SessionState.OPENED && token != null) {
            session.state = SessionState.OPENED;
            session.accessToken = token;
        } else if (saved == SessionState.CLOSED || saved == SessionState.CLOSED_LOGIN_FAILED) {
            session.state = saved;
        }
        // A session that was still opening starts again as CREATED.
        if (callback != null) {
            session.addCallback(callback);
        }
        return session;
    }

    /** Saves the session's state and token into the bundle. */
    public static void saveSession(Session session, Bundle bundle) {
        if (session != null && bundle != null) {
            // Only the state name and the token are saved, so a restored session has no
            // permissions; the SDK stores the whole serialized session.
            bundle.putString(KEY_STATE, session.state.name());
            bundle.putString(KEY_TOKEN, session.accessToken);
        }
    }

    /**
     * Starts opening the session. The request's callback is added; the callbacks hear OPENING
     * and then OPENED, or CLOSED_LOGIN_FAILED when there is no test account.
     */
    public void openForRead(OpenRequest openRequest) {
        SessionState current = state;
        if (current != SessionState.CREATED && current != SessionState.OPENING) {
            throw new UnsupportedOperationException("Cannot open a session in state " + current);
        }
        if (openRequest != null) {
            permissions = openRequest.permissions;
            if (openRequest.callback != null) {
                addCallback(openRequest.callback);
            }
        }
        if (current == SessionState.OPENING) {
            // Already opening: the pending outcome reaches the callback just added.
            return;
        }
        changeState(SessionState.OPENING, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                finishOpening();
            }
        });
    }

    private void finishOpening() {
        if (state != SessionState.OPENING) {
            // Closed while opening.
            return;
        }
        String token = testTokenIfAccount();
        if (token != null) {
            accessToken = token;
            changeState(SessionState.OPENED, null);
        } else {
            changeState(SessionState.CLOSED_LOGIN_FAILED,
                    new Exception("Log in attempt failed: no Facebook account is available"));
        }
    }

    /**
     * Completes a login started through an activity. The stand-in starts none, so there is never
     * a result for it to take.
     */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
    }

    /** Closes the session and forgets its token. */
    public void closeAndClearTokenInformation() {
        accessToken = null;
        // No token cache or cookies are cleared, and closing always gives CLOSED, where the SDK
        // gives CLOSED_LOGIN_FAILED for a session that is still created or opening.
        if (!isClosed()) {
            changeState(SessionState.CLOSED, null);
        }
    }

    public void addCallback(StatusCallback callback) {
        synchronized (callbacks) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public void removeCallback(StatusCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /** The access token while open, else null. */
    public String getAccessToken() {
        return accessToken;
    }

    /** Sets the state now and tells the callbacks on the main thread. */
    private void changeState(final SessionState newState, final Exception exception) {
        state = newState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<StatusCallback> current;
                synchronized (callbacks) {
                    current = new ArrayList<StatusCallback>(callbacks);
                }
                for (StatusCallback callback : current) {
                    callback.call(Session.this, newState, exception);
                }
            }
        });
    }

    @Override
    public String toString() {
        return "{Session state:" + state + ", token:" + (accessToken == null ? "null" : "ACCESS_TOKEN_REMOVED")
                + ", permissions:" + permissions + "}";
    }
}
