/*
 * Sound countdown for the training screen that writes each remaining count into a TextView and, on
 * reaching the end, cancels the countdown and starts the training.
 */
package lv.scada.aerobia.activity;

import android.os.Handler;
import android.widget.TextView;

import lv.scada.aerobia.locationcheck.CountDownSoundTask;
import lv.scada.aerobia.support.Language;

class CountdownDisplayTimer extends CountDownSoundTask {
  final TrainingActivity activity;
  private final TextView display;

  CountdownDisplayTimer(TrainingActivity activity, Handler handler, Language language, float volume,
      int countdown, TextView display) {
    super(handler, language, volume, countdown);
    this.activity = activity;
    this.display = display;
  }

  @Override
  protected void onTick(int intCountdown) {
    display.setText(String.valueOf(intCountdown));
  }

  @Override
  protected void onFinish() {
    // Cancelling comes before the start call, which is passed a null view.
    activity.cancelCountDown();
    activity.handleClickStartTraining(null);
  }
}
