/*
 * Cancel button handler for VKLoginActivity: it closes the dialog, then ends the login screen with
 * RESULT_CANCELED so the caller sees the login as abandoned.
 */
package lv.scada.aerobia.activity;

import android.app.Activity;
import android.content.DialogInterface;

class LoginCancelClickListener implements DialogInterface.OnClickListener {

	private final VKLoginActivity activity;

	LoginCancelClickListener(final VKLoginActivity activityParam) {
		super();
		this.activity = activityParam;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		this.activity.setResult(Activity.RESULT_CANCELED);
		this.activity.finish();
	}
}
