/*
 * UI-thread step that passes the training read by SportUpdateTask on to the training activity,
 * reached through the task's receiver.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.model.Training;

class TrainingUpdateRunnable2 implements Runnable {
  final SportUpdateTask task;
  private final Training training;

  TrainingUpdateRunnable2( SportUpdateTask task, Training training ) {
    this.task = task;
    this.training = training;
  }

  @Override
  public void run() {
    task.receiver.activity.updateTraining(training);
  }
}
