/*
 * Dialog button listener that closes the error dialog held by its TrainingEditActivity, not the
 * dialog passed to onClick.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final TrainingEditActivity activity;

    DismissClickListener2(TrainingEditActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
      activity.errorDialog.dismiss();
    }
  }
