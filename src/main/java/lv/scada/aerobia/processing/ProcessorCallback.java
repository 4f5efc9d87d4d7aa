/*
 * Listener for each processor job: after a job finishes, it calls scheduleNext on the task while
 * LocationProcessor.active is true, and otherwise logs a warning and cancels the task.
 */
package lv.scada.aerobia.processing;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.log.AerobiaLog;

class ProcessorCallback implements JobListener<Void> {

	final ProcessorTask task;

	ProcessorCallback(final ProcessorTask task) {
		this.task = task;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish(final JobResult<Void> result) {
		if (LocationProcessor.active) {
			task.scheduleNext();
		}
		else {
			AerobiaLog.warn("Processor", "Processor is deactivated");
			task.cancel();
		}
	}

}
