/*
 * Reports an avatar update back to the settings screen by posting handler messages: what 1 carries
 * an error text, while what 0 signals success and is followed by reloading the user profile and
 * starting the avatar upload.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.os.Message;

import lv.scada.aerobia.R;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.Callback;

class AvatarUpdateCallback implements Callback<WorkoutDetailRequest> {
    final SettingsActivity activity;

    AvatarUpdateCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean successful, String result) {
        AerobiaLog.warn("SettingsActivity", "Error during avatar update: " + result);
        Message message = Message.obtain();
        message.what = 1;
        Bundle b = new Bundle();
        // A failed request shows the localized no-internet text; otherwise the result string
        // itself becomes the error text.
        b.putString("errorMessage", !successful ? activity.getString(R.string.login_message_no_internet) : result);
        message.setData(b);
        activity.listener.sendMessage(message);
    }

    @Override
    public void onResult(boolean successful, WorkoutDetailRequest request) {
        Message message = Message.obtain();
        message.what = 0;
        activity.listener.sendMessage(message);
        activity.profile = UserContext.getUser();
        activity.uploadAvatar();
    }
}
