/*
 * Click listener for MessageDialog buttons; each click dismisses the dialog interface that
 * delivered it.
 */
package lv.scada.aerobia.dialog;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	final MessageDialog dialog;

	DismissListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Closes the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int buttonId) {
		dialogInterface.dismiss();
	}

}
