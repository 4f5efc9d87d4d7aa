/*
 * Handler that an ImageActivity's background work drives with two messages. Message 0 creates and
 * shows a ProgressDialog, message 1 dismisses it, and the one dialog is kept in a field between
 * them. Message 0 is skipped when the activity is already collected or finishing, so a later 1
 * then finds no dialog and does nothing.
 */
package lv.scada.aerobia.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import lv.scada.aerobia.R;
import lv.scada.aerobia.log.AerobiaLog;

/**
 * Shows the loading indicator on message 0 (job start) and hides it on message 1 (job finish).
 * Holds the activity weakly, so queued messages do not keep it alive.
 */
class ImageActivityHandler extends Handler {
    private final WeakReference<ImageActivity> activityRef;
    /**
     * Non-null only between a shown start message and its finish message.
     */
    private ProgressDialog progressDialog;

    ImageActivityHandler(ImageActivity activity) {
        this.activityRef = new WeakReference<ImageActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        AerobiaLog.info("ImageActivity", "Receive a message: " + msg.what);
        switch (msg.what) {
            case 0:
                ImageActivity activity = activityRef.get();
                // A collected or finishing activity cannot host a dialog, so no progress is shown
                // then.
                if (activity != null && !activity.isFinishing()) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage(activity.getResources().getText(R.string.global_progress_loading));
                    progressDialog.show();
                }
                break;
            case 1:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Cleared so that a repeated finish message does not dismiss the same dialog
                    // again.
                    progressDialog = null;
                }
                break;
            default:
                // Other codes are only logged and change nothing.
                AerobiaLog.error("ImageActivity", "Unknown message: " + msg.what);
        }
    }
}
