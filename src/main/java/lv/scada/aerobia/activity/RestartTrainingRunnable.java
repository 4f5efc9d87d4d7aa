/*
 * Restarts the training screen by finishing it and launching its own intent again, but only while
 * the activity is resumed.
 */
package lv.scada.aerobia.activity;

import android.content.Intent;

class RestartTrainingRunnable implements Runnable {
  final TrainingActivity activity;

  RestartTrainingRunnable(TrainingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity.resumed) {
      Intent intent = activity.getIntent();
      activity.finish();
      activity.startActivity(intent);
    }
  }
}
