/*
 * Closes the user-id and workout-id prompt when its cancel button is pressed, without opening
 * anything.
 */
package lv.scada.aerobia.util;

import android.content.DialogInterface;

class PromptCancelListener implements DialogInterface.OnClickListener {
	final DevMenuClickListener owner;

	PromptCancelListener(DevMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
