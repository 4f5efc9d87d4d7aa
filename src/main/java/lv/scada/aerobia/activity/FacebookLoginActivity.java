/*
 * Logs the user in through the Facebook SDK session. onCreate makes sure an active Session exists,
 * either restored from saved state or new, and opens it for read with the requested permissions.
 * State changes reach onSessionStateChange through FacebookSessionCallback, which turns them into
 * FacebookLoginHandler messages and, once the session is open, requests the user's profile
 * asynchronously. statusCallback is registered in onStart and removed in onStop, and
 * onActivityResult forwards the SDK login result to the active session.
 */
package lv.scada.aerobia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Session.OpenRequest;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.AppActivity;
import lv.scada.aerobia.log.AerobiaLog;

/**
 * Facebook login activity.
 */
public class FacebookLoginActivity extends AppActivity {

    /**
     * These read permissions are requested on both open paths, in onCreate and in openSession.
     */
    private static final List<String> permissions = Arrays.asList("basic_info", "email",
            "user_birthday", "user_friends", "user_location");

    /**
     * Matches a qualified exception text and captures what follows ": ". For "java.io.IOException:
     * timeout" the optional package group takes "java.io.", the class part takes "IOException" and
     * group 1 is "timeout".
     */
    static final Pattern messagePattern =
            Pattern.compile("(?:\\w+\\.)*[\\w\\$]+: (.*)");

    ProgressDialog progressDialog;

    private final FacebookLoginHandler sessionHandler = new FacebookLoginHandler(this);

    private final StatusCallback statusCallback = new FacebookSessionCallback(
            sessionHandler);

    /**
     * Does nothing when no session is active; being static, it can clear the token without an
     * instance of this activity.
     */
    public static void closeSession() {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.closeAndClearTokenInformation();
        }
    }

    /**
     * Always builds a fresh Session, makes it the active one and then opens it, so any previous
     * active session is replaced rather than reused.
     */
    private static void openSession(Activity activity, StatusCallback callback) {
        final OpenRequest openRequest = new OpenRequest(activity)
                .setPermissions(permissions).setCallback(callback);
        Session session = new Session.Builder(activity).build();
        Session.setActiveSession(session);
        session.openForRead(openRequest);
    }

    /**
     * Logs the message and shows it in a dialog whose OK button is handled by
     * CancelClickListener3.
     */
    static void showError(FacebookLoginActivity activity, String string) {
        AerobiaLog.error("FacebookLoginActivity", "Show error: " + string);
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(activity.getString(R.string.login_fb_txt_caption));
        alertDialog.setMessage(string);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok),
                new CancelClickListener3(activity));
        alertDialog.show();
    }

    /**
     * Only two cases produce messages. CLOSED_LOGIN_FAILED sends what 3, carrying the exception's
     * message under "message" when there is an exception. An opened session sends what 0 and
     * starts the profile request. Any other state is only logged, and the state and session
     * details are logged only when file logging is on.
     */
    static void onSessionStateChange(FacebookLoginHandler sessionHandler, Session session,
            SessionState state, Exception exception) {
        AerobiaLog.info("FacebookLoginActivity", "onSessionStateChange");
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("FacebookLoginActivity", "SessionState: " + state);
            AerobiaLog.info("FacebookLoginActivity", "Session: " + session);
        }
        if (exception != null) {
            AerobiaLog.error("FacebookLoginActivity", exception, "Session state");
        }
        if (state == SessionState.CLOSED_LOGIN_FAILED) {
            // Login failed; pass on the error message if there is one
            final Message msg = Message.obtain();
            msg.what = 3;
            if (exception != null) {
                Bundle b = new Bundle();
                b.putString("message", exception.getMessage());
                msg.setData(b);
            }
            sessionHandler.sendMessage(msg);
        } else if (session != null && session.isOpened()) {
            final Message msg = Message.obtain();
            msg.what = 0;
            sessionHandler.sendMessage(msg);
            // Launch an async task to get the user info from facebook
            Request.executeMeRequestAsync(session, new FacebookUserCallback(
                    sessionHandler, session));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK needs this to finish the login flow it launched; it relies on onCreate having
        // set an active session.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring from savedInstanceState reattaches statusCallback; a null result falls back to
        // a new Session.
        Session session = Session.getActiveSession();
        if (session == null) {
            if (savedInstanceState != null) {
                session = Session.restoreSession(this, null, statusCallback,
                        savedInstanceState);
            }
            if (session == null) {
                session = new Session(this);
            }
            Session.setActiveSession(session);
        }

        session = Session.getActiveSession();
        // A session that is neither open nor closed, such as a freshly created one, is opened in
        // place. An already open or closed one is replaced through openSession with a new session.
        if (!session.isOpened() && !session.isClosed()) {
            session.openForRead(new Session.OpenRequest(this)
                    .setPermissions(permissions).setCallback(
                            statusCallback));
        } else {
            openSession(this, statusCallback);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Session session = Session.getActiveSession();
        // Lets onCreate restore the same session after the activity is recreated.
        Session.saveSession(session, outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so status callbacks arrive only while the activity is
        // started.
        Session.getActiveSession().addCallback(statusCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        Session.getActiveSession().removeCallback(statusCallback);
    }
}
