/*
 * Job run on each timer tick that reads the active training once and passes the same object to
 * every listener registered with the timer's TrainingTimerManager, in HashSet iteration order.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.SimpleJob;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.util.TrainingUtil;

class TrainingNotifyTask extends SimpleJob {

	final TrainingTimer timer;

	TrainingNotifyTask(final TrainingTimer timerParam, final String name, final JobListener callback) {
		super(name, callback);
		this.timer = timerParam;
	}

	@Override
	public void doWork() {
		final Training training = TrainingUtil.getActiveTraining();
		for (final TrainingUpdateListener listener : this.timer.manager.listeners) {
			listener.onTrainingUpdated(training);
		}
	}
}
