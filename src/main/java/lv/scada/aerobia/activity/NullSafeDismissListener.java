/*
 * Dialog button handler that closes the dialog only when one is given, so a null dialog is ignored
 * instead of failing.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

class NullSafeDismissListener implements DialogInterface.OnClickListener {
	final PostEditActivity activity;

	NullSafeDismissListener(PostEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
