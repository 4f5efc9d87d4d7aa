/*
 * Android location listener that lets at most one location be processed at a time.
 * onLocationChanged claims the busy flag and starts a LocationTask, which runs the transformer.
 * ThrottleCallback releases the flag when that job finishes. Updates that arrive in between are
 * logged and dropped, not queued.
 */
package lv.scada.aerobia.location.listener;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

import lv.scada.aerobia.location.transformer.AndroidLocationTransformer;
import lv.scada.aerobia.log.AerobiaLog;

public class ThrottledLocationListener implements LocationListener {
	final AndroidLocationTransformer transformer;

	// Set while a location is being processed; further updates are dropped
	final AtomicBoolean busy;

	public ThrottledLocationListener(AndroidLocationTransformer transformer) {
		this.transformer = transformer;
		this.busy = new AtomicBoolean(false);
	}


	@Override
	public void onLocationChanged(Location location) {
		// compareAndSet makes the check and the claim one step, so two updates racing here cannot
		// both start a task.
		if (busy.compareAndSet(false, true)) {
			new LocationTask(this, "New Location", new ThrottleCallback(this),
			        location).start();
		} else {
			// The dropped location is only logged; nothing is kept for a later run.
			AerobiaLog
			        .error("AndroidLocationListener",
			                "We have new throttled location "
			                        + location.getLatitude() + " "
			                        + location.getLongitude());
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		AerobiaLog.warn("AndroidLocationListener",
		        "Provider has been disabled");
	}

	@Override
	public void onProviderEnabled(String provider) {
		AerobiaLog
		        .warn("AndroidLocationListener", "Provider has been enabled");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
