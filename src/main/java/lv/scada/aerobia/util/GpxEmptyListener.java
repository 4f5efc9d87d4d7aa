/*
 * Closes the "no GPX files" notice when its OK button is pressed; nothing else happens.
 */
package lv.scada.aerobia.util;

import android.content.DialogInterface;

class GpxEmptyListener implements DialogInterface.OnClickListener {
	final DevMenuClickListener owner;

	GpxEmptyListener(DevMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
