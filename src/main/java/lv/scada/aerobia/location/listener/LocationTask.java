/*
 * Job that hands one Android location to the listener's transformer. onLocationUpdate therefore
 * runs inside SimpleJob's doWork rather than inside the location callback itself.
 */
package lv.scada.aerobia.location.listener;

import android.location.Location;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.SimpleJob;

class LocationTask extends SimpleJob {
	final ThrottledLocationListener listener;
	private final Location location;

	LocationTask(ThrottledLocationListener l, String name, JobListener callback,
	        Location location) {
		super(name, callback);
		this.listener = l;
		this.location = location;
	}

	@Override
	protected void doWork() {
		listener.transformer.onLocationUpdate(location);
	}
}
