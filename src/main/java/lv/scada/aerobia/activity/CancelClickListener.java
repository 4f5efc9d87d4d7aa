/*
 * Dialog button handler that only closes the dialog; the held post editor is not used when
 * clicked.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final PostEditActivity activity;

	CancelClickListener(PostEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
