/*
 * UI-thread task that passes the speed of one waypoint, captured when the task was created, to the
 * training screen's distance update.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.model.Waypoint;

class TrainingUpdateRunnable implements Runnable {
  final TrainingActivity activity;
  private final Waypoint model;

  TrainingUpdateRunnable(TrainingActivity activity, Waypoint nextModel) {
    this.activity = activity;
    this.model = nextModel;
  }

  @Override
  public void run() {
    activity.updateDistance(model.getSpeed());
  }
}
