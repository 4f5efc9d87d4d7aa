/*
 * Listener for each upload job. When the job finishes, whatever its result, it asks the observer
 * to schedule its next tick.
 */
package lv.scada.aerobia.locationcheck;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;

class ObserveCallback implements JobListener<Void> {
	final TrainingObserver observer;

	ObserveCallback(TrainingObserver observer) {
		this.observer = observer;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish(JobResult<Void> result) {
		observer.scheduleNext();
	}
}
