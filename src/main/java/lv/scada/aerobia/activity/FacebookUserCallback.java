/*
 * Handles the reply to the Facebook user request. A Graph error becomes what 2 carrying its text.
 * A returned user starts the app login with that user's id and the session's access token. An
 * empty reply becomes what 2 with no text, which FacebookLoginHandler treats as a cancel.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.os.Message;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.regex.Matcher;

import lv.scada.aerobia.auth.AuthInfo;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.login.LoginLauncher;

/**
 * Logs in with the Facebook user or reports the error to the handler.
 */
class FacebookUserCallback implements Request.GraphUserCallback {

    private final FacebookLoginHandler handler;
    private final Session session;

    FacebookUserCallback(FacebookLoginHandler handler, Session session) {
        this.handler = handler;
        this.session = session;
    }

    @Override
    public void onCompleted(final GraphUser user, final Response response) {

        AerobiaLog.info("FacebookLoginActivity", "onCompleted");
        // The full user and response are logged only when file logging is enabled.
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("FacebookLoginActivity", "User: " + user);
            AerobiaLog.info("FacebookLoginActivity", "Response: " + response);
        }

        if (response.getError() != null) {
            String errorMessage = response.getError().getErrorMessage();
            // matches requires the whole text to fit messagePattern; on a match, group 1 replaces
            // the text, and otherwise the raw error text is sent unchanged.
            final Matcher matcher = FacebookLoginActivity.messagePattern.matcher(errorMessage);
            if (matcher.matches()) {
                errorMessage = matcher.group(1);
            }
            final Message m = Message.obtain();
            m.what = 2;
            final Bundle data = new Bundle();
            data.putString("message", errorMessage);
            m.setData(data);
            handler.sendMessage(m);
        } else if (user != null) {
            // The result callback gets this object and the same handler, so the server login's
            // outcome reaches the same login screen.
            LoginLauncher.loginNewUser(AuthInfo.facebook(user.getId(), session.getAccessToken()),
                    new FacebookLoginResultCallback(this, handler));
        } else {
            final Message m = Message.obtain();
            m.what = 2;
            handler.sendMessage(m);
        }
    }
}
