/*
 * Delivers login outcomes to the login screen on the handler's thread, holding the screen only
 * weakly so a closed screen can be collected.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import lv.scada.aerobia.log.AerobiaLog;

class LoginActivityHandler extends Handler {
	private final WeakReference<LoginActivity> activityRef;

	public LoginActivityHandler(LoginActivity act) {
		this.activityRef = new WeakReference<LoginActivity>(act);
	}

	@Override
	public void handleMessage(Message msg) {
		AerobiaLog.info("LoginActivity", "Handling message: " + msg.what);

		LoginActivity activity = activityRef.get();
		// Messages arriving after the screen is gone or finishing are dropped without effect.
		if (activity != null && !activity.isFinishing()) {
			switch (msg.what) {

			case 1:
				Bundle bundle = msg.getData();
				// What 1 is an error whose text under errorMessage may be missing, in which case
				// null is passed on; what 0 is success; any other code throws.
				String errMsg = (bundle == null) ? null : bundle.getString("errorMessage");
				activity.showError(errMsg);
				break;
			case 0:
				activity.onLoginSuccess();
				break;
			default:
				throw new IllegalArgumentException("Unable to handle event : " + msg.what);
			}
		}
	}
}
