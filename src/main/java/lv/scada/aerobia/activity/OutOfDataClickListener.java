/*
 * Dialog button handler for LoginActivity that dismisses alertDialog, then moves focus based on
 * the email and password captured when the dialog was built, not on the fields' current text.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

import lv.scada.aerobia.util.Strings;

/**
 * Closes the "fill in all fields" dialog and focuses the first empty field: email, then password.
 */
class OutOfDataClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;
	private final String password;
	private final String email;

	OutOfDataClickListener(LoginActivity activity, String password, String email) {
		this.activity = activity;
		this.password = password;
		this.email = email;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.alertDialog != null) {
			activity.alertDialog.dismiss();
		}
		if (Strings.isBlank(email)) {
			activity.emailField.requestFocus();
		} else if (Strings.isBlank(password)) {
			activity.passwordField.requestFocus();
		}
	}
}
