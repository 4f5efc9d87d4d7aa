/*
 * Job listener that clears the owning listener's busy flag when a location job finishes, whatever
 * its result, so the next location update is accepted again.
 */
package lv.scada.aerobia.location.listener;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;

class ThrottleCallback implements JobListener<Void> {

	final ThrottledLocationListener listener;

	ThrottleCallback(ThrottledLocationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onFinish(JobResult<Void> result) {
		listener.busy.set(false);
	}

}
