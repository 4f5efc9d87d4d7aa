/*
 * Dialog button handler for LoginActivity that dismisses whatever dialog its alertDialog field
 * holds, whichever button was pressed.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

/**
 * Closes the login error dialog.
 */
class LoginErrorClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginErrorClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Does nothing once alertDialog is null.
		if (activity.alertDialog != null) {
			activity.alertDialog.dismiss();
		}
	}
}
