/*
 * Dialog button handler that closes the dialog it belongs to and changes nothing on the post
 * editor.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final PostEditActivity activity;

	DismissClickListener(PostEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
