/*
 * Confirm button handler for leaving the post editor: sets its finished flag first and then ends
 * the activity.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

class ExitAfterConfirmListener implements DialogInterface.OnClickListener {
	final PostEditActivity activity;

	ExitAfterConfirmListener(PostEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// user confirms exit
		activity.finished = true;
		activity.finish();
	}

}
