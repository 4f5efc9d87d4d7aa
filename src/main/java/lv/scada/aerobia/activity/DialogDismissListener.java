/*
 * Button handler that dismisses the personal settings screen's error dialog, if one is set, rather
 * than the dialog that received the click.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
  final SettingsPersonalActivity activity;

  DialogDismissListener(SettingsPersonalActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (activity.errorDialog != null)
      activity.errorDialog.dismiss();
  }
}
