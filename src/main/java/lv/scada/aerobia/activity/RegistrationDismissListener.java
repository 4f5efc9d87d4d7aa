/*
 * Dialog button handler that closes the registration screen's current error dialog, if one is set,
 * rather than the dialog passed in.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

class RegistrationDismissListener implements DialogInterface.OnClickListener {
	final RegistrationActivity activity;

	RegistrationDismissListener(RegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.errorDialog != null) {
			activity.errorDialog.dismiss();
		}
	}
}
