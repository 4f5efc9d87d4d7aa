/*
 * Confirm button handler that closes the dialog, cancels the countdown task it was given, and then
 * finishes the current training.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

import lv.scada.aerobia.locationcheck.CountDownTask;
import lv.scada.aerobia.cell.error.CellMessageException;
import lv.scada.aerobia.log.AerobiaLog;

class StopTrainingConfirmListener implements DialogInterface.OnClickListener {
  final TrainingActivity activity;
  private final CountDownTask timer;

  StopTrainingConfirmListener(TrainingActivity activity, CountDownTask timer) {
    this.activity = activity;
    this.timer = timer;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    timer.cancel();

    try {
      activity.finishTraining();
    } catch (CellMessageException e) {
      // A CellMessageException from finishTraining is logged as an attempt to stop a training that
      // doesn't exist, and the click ends there.
      AerobiaLog.error("TrainingActivity", "An attempt of stopping a non-existing training");
    }
  }
}
