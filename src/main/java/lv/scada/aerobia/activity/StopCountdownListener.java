/*
 * Click handler for the stop countdown button: it logs the click with the app tracker, then asks
 * the training activity to cancel its countdown.
 */
package lv.scada.aerobia.activity;

import android.view.View;

import lv.scada.aerobia.AerobiaApplication;

class StopCountdownListener implements View.OnClickListener {
  final TrainingActivity activity;

  StopCountdownListener(TrainingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AerobiaApplication.getTracker().sendButtonClick("Stop count down");
    activity.cancelCountDown();
  }
}
