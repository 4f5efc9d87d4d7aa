/*
 * Delivers registration outcomes to the registration screen on the handler's thread, holding it
 * weakly.
 */
package lv.scada.aerobia.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import lv.scada.aerobia.log.AerobiaLog;

/*
  Indicates success or failure of registration.
 */
class RegistrationHandler extends Handler {
	private final WeakReference<RegistrationActivity> activityRef;

	public RegistrationHandler(RegistrationActivity act) {
		activityRef = new WeakReference<RegistrationActivity>(act);
	}

	@Override
	public void handleMessage(Message msg) {
		AerobiaLog.info("RegistrationActivity", "Handling message: " + msg.what);

		RegistrationActivity activity = activityRef.get();
		// Nothing happens if the screen was collected or is finishing; what 1 reports an error,
		// what 0 success, and any other code throws IllegalArgumentException.
		if (activity != null && !activity.isFinishing()) {
			switch (msg.what) {
			case 1:
				activity.onRegistrationError();
				break;
			case 0:
				activity.onRegistered();
				break;
			default:
				throw new IllegalArgumentException("Unable to handle event : " + msg.what);
			}
		}
	}
}
