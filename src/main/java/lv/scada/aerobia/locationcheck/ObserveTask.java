/*
 * Background job whose whole work is one call to the static TrainingObserver.observeTrainings
 * pass.
 */
package lv.scada.aerobia.locationcheck;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.SimpleJob;

class ObserveTask extends SimpleJob {
	final TrainingObserver observer;

	ObserveTask(TrainingObserver observer, String string, JobListener<Void> jobListener) {
		super(string, jobListener);
		this.observer = observer;
	}

	@Override
	protected void doWork() {
		TrainingObserver.observeTrainings();
	}
}
