/*
 * Dismisses the id prompt when it is cancelled other than through its buttons, such as by the back
 * key.
 */
package lv.scada.aerobia.util;

import android.content.DialogInterface;

class PromptCancelOnCancelListener implements DialogInterface.OnCancelListener {
	final DevMenuClickListener owner;

	PromptCancelOnCancelListener(DevMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
