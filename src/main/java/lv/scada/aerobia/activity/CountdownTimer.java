/*
 * Countdown task tied to the training activity whose tick and finish hooks are both empty, so it
 * updates no display and takes no action of its own.
 */
package lv.scada.aerobia.activity;

import android.os.Handler;

import lv.scada.aerobia.locationcheck.CountDownTask;

class CountdownTimer extends CountDownTask {
  final TrainingActivity activity;

  CountdownTimer(TrainingActivity activity, Handler handler, float duration, long delay, int period) {
    super(handler, duration, delay, period);
    this.activity = activity;
  }

  @Override
  protected void onTick(int intCountdown) {
  }

  @Override
  protected void onFinish() {
  }
}
