/*
 * Delivers login outcomes to VKLoginActivity on the handler's thread, using the codes
 * LoginResultCallback sends. Code 0 ends the activity with RESULT_OK. Code 1 shows the bundled
 * error message or, when it is empty, ends with RESULT_CANCELED.
 */
package lv.scada.aerobia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import lv.scada.aerobia.log.AerobiaLog;

class LoginHandler2 extends Handler {

	/**
	 * Held weakly so queued messages do not keep a closed activity in memory; messages arriving
	 * after it is collected or while it is finishing are dropped.
	 */
	private final WeakReference<VKLoginActivity> activityRef;

	public LoginHandler2(final VKLoginActivity activity) {
		this.activityRef = new WeakReference<VKLoginActivity>(activity);
	}

	@Override
	public void handleMessage(final Message msg) {
		AerobiaLog.info("VKLoginActivity", "Receive a message: " + msg.what);

		final VKLoginActivity activity = this.activityRef.get();
		if (activity != null && !activity.isFinishing()) {
			try {
				switch (msg.what) {
				case 0:
					// User logged in
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
					break;
				case 1:
					// Authentication error
					final Bundle data = msg.getData();
					final String errorMessage = data.getString("message");
					if (!TextUtils.isEmpty(errorMessage)) {
						VKLoginActivity.showError(activity, errorMessage);
					} else {
						activity.setResult(Activity.RESULT_CANCELED);
						activity.finish();
					}
					break;

				default:
					AerobiaLog.error("VKLoginActivity", "Unknown message: " + msg.what);
				}
			} catch (final Exception ex) {
				// Any exception while handling is logged, so it does not escape handleMessage.
				AerobiaLog.error("VKLoginActivity", ex, "Handler exception");
			}
		}
	}
}
