/*
 * Passes a finished read job's result to the task's deliver; start needs no action.
 */
package lv.scada.aerobia.db;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;

class AsyncReaderListener implements JobListener {

	private final AsyncDbTask callback;

	AsyncReaderListener(AsyncDbTask callback) {
		this.callback = callback;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish(JobResult result) {
		callback.deliver(result);
	}

}
