/*
 * Background job that reads the active training off the UI thread, then hands it to the training
 * activity through TrainingUpdateRunnable2 on the UI thread.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.concurrent.job.SimpleJob;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.util.TrainingUtil;

class SportUpdateTask extends SimpleJob {
  final SportUpdateReceiver receiver;

  SportUpdateTask( SportUpdateReceiver receiver, String schedulerName ) {
    super( schedulerName );
    this.receiver = receiver;
  }

  @Override
  protected void doWork() {
    final Training training = TrainingUtil.getActiveTraining();
    receiver.activity.runOnUiThread( new TrainingUpdateRunnable2( this, training ) );
  }
}
