/*
 * Error dialog button handler that moves focus to the field the error is about, then closes the
 * registration screen's error dialog if one is set.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;
import android.widget.TextView;

class RegistrationFocusListener implements DialogInterface.OnClickListener {
	private final TextView textView;
	final RegistrationActivity activity;

	RegistrationFocusListener(RegistrationActivity activity, TextView login) {
		this.activity = activity;
		this.textView = login;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		this.textView.requestFocus();
		// dismiss dialog
		if (activity.errorDialog != null) {
			activity.errorDialog.dismiss();
		}
	}
}
