/*
 * Closes the settings screen's current alert dialog when a dialog button is pressed, doing nothing
 * if none is held.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    DismissDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (activity.alertDialog != null) {
            activity.alertDialog.dismiss();
        }
    }
}
