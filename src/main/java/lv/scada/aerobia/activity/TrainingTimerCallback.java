/*
 * Job listener for TrainingNotifyTask that ignores the start event and, when the job finishes with
 * any result, asks the owning timer to schedule its next tick.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;

class TrainingTimerCallback implements JobListener<Void> {
    final TrainingTimer timer;

    TrainingTimerCallback(final TrainingTimer timerParam) {
    	this.timer = timerParam;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish(final JobResult<Void> jobResult) {
    	this.timer.scheduleNext();
    }
}
