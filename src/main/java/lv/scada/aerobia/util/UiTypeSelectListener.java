/*
 * Sets the application-wide mode to the AppMode at the chosen row, whose order matches
 * AppMode.values() in the adapter, then closes the chooser.
 */
package lv.scada.aerobia.util;

import android.content.DialogInterface;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.model.AppMode;

class UiTypeSelectListener implements DialogInterface.OnClickListener {
	final DevMenuClickListener owner;

	UiTypeSelectListener(DevMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AerobiaApplication.mode = AppMode.values()[which];
		dialog.dismiss();
	}
}
