/*
 * Closes the dev menu dialog when its cancel button is pressed and does nothing else.
 */
package lv.scada.aerobia.util;

import android.content.DialogInterface;

class DevCancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
