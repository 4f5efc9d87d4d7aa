/*
 * Passes every Facebook session state change, with its exception if any, to
 * FacebookLoginActivity.onSessionStateChange together with the login handler.
 */
package lv.scada.aerobia.activity;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {

    private final FacebookLoginHandler handler;

    FacebookSessionCallback(FacebookLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        FacebookLoginActivity.onSessionStateChange(handler, session, state, exception);
    }
}
