/*
 * Drives the Facebook login screen from messages posted by the login callbacks. What 0 shows a
 * non-cancellable progress dialog, what 1 reports success and closes the screen, and what 2 or 3
 * ends the attempt. On an error, the screen stays open to show the message when one was sent, and
 * otherwise closes as cancelled; in both cases the Facebook session is closed.
 */
package lv.scada.aerobia.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import lv.scada.aerobia.log.AerobiaLog;

class FacebookLoginHandler extends Handler {

    private final WeakReference<FacebookLoginActivity> activityRef;

    public FacebookLoginHandler(final FacebookLoginActivity activity) {
        this.activityRef = new WeakReference<FacebookLoginActivity>(activity);
    }

    @Override
    public void handleMessage(final Message m) {
        AerobiaLog.info("FacebookLoginActivity", "Receive a message: " + m.what);
        final FacebookLoginActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            switch (m.what) {
                case 0: // show progress
                    // The dialog is created once and kept on the activity, so later progress
                    // messages reuse it.
                    if (activity.progressDialog == null) {
                        activity.progressDialog = new LoginProgressDialog(activity);
                        activity.progressDialog.setMessage("Logging...");
                    }
                    activity.progressDialog.show();
                    break;
                case 1: // logged in
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }

                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    break;
                case 2: // errors
                case 3:
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }

                    // FacebookUserCallback sends what 2 with no data when no user came back;
                    // getString then yields null, which TextUtils.isEmpty treats as empty, so the
                    // screen closes as cancelled.
                    final String message = m.getData().getString("message");
                    if (!TextUtils.isEmpty(message)) {
                        FacebookLoginActivity.showError(activity, message);
                    } else {
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish();
                    }
                    // closeSession is called on both branches of the error case.
                    FacebookLoginActivity.closeSession();
                    break;
                default:
                    AerobiaLog.error("FacebookLoginActivity", "Unknown message: " + m.what);
            }
        } catch (Exception e) {
            AerobiaLog.error("FacebookLoginActivity", e, "Handler exception");
        }
    }
}
