/*
 * Closes the UI type chooser on cancel, leaving AerobiaApplication.mode as it was.
 */
package lv.scada.aerobia.util;

import android.content.DialogInterface;

class UiTypeCancelListener implements DialogInterface.OnClickListener {
	final DevMenuClickListener owner;

	UiTypeCancelListener(DevMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
