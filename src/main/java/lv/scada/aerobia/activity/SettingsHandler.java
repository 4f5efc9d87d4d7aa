/*
 * Dispatches settings-screen messages: 0 hides the progress indicator and 1 shows the error text
 * from the errorMessage extra. Messages arriving after the activity is gone or finishing are
 * dropped.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import lv.scada.aerobia.log.AerobiaLog;

class SettingsHandler extends Handler {
    private final WeakReference<SettingsActivity> activityRef;

    public SettingsHandler(SettingsActivity activity) {
        activityRef = new WeakReference<SettingsActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        AerobiaLog.info("SettingsActivity", "Handling message: " + msg.what);
        SettingsActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        switch (msg.what) {
            case 0:
                activity.hideProgress();
                return;
            case 1:
                final Bundle data = msg.getData();
                activity.showError(data != null ? data.getString("errorMessage") : null);
                return;
            default:
                // Any other code throws, unlike the sensor handler, which only logs unknown codes.
                throw new IllegalArgumentException("Unable to handle event : " + msg.what);
        }
    }
}
