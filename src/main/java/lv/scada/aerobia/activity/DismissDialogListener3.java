/*
 * Dialog button handler for TrainingViewActivity that closes the dialog and does nothing else.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {

	final TrainingViewActivity activity;

	DismissDialogListener3(final TrainingViewActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
