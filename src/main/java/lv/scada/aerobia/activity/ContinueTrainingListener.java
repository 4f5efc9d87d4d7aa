/*
 * Dialog button handler that closes the dialog and cancels the countdown task it was built with;
 * unlike the stop-confirm handler, it does not finish the training.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

import lv.scada.aerobia.locationcheck.CountDownTask;

class ContinueTrainingListener implements DialogInterface.OnClickListener {
  final TrainingActivity activity;
  private final CountDownTask timer;

  ContinueTrainingListener(TrainingActivity activity, CountDownTask timer) {
    this.activity = activity;
    this.timer = timer;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    timer.cancel();
  }
}
