/*
 * Closes the GPX file chooser when its cancel button is pressed, leaving playback unchanged.
 */
package lv.scada.aerobia.util;

import android.content.DialogInterface;

class GpxCancelListener implements DialogInterface.OnClickListener {
	final DevMenuClickListener owner;

	GpxCancelListener(DevMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
