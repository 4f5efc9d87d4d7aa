/*
 * LocationListener that LocationFinder registers for GPS and network updates. It forwards each new
 * fix to LocationFinder.updateLocation, which keeps the fix only if isBetter ranks it above the
 * current best. Provider enable and disable events are only logged.
 */
package lv.scada.aerobia.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import lv.scada.aerobia.log.AerobiaLog;

class ProviderListener implements LocationListener
{
	@Override
	public void onLocationChanged(final Location location)
	{
		AerobiaLog.warn("LocationFinder", "Detected location change via "
				+ location.getProvider());
		LocationFinder.updateLocation(location);
	}

	@Override
	public void onProviderDisabled(final String provider)
	{
		AerobiaLog.warn("LocationFinder", provider + " is disabled");
	}

	@Override
	public void onProviderEnabled(final String provider)
	{
		AerobiaLog.warn("LocationFinder", provider + " is enabled");
	}

	@Override
	public void onStatusChanged(final String provider, final int status,
			final Bundle extras)
	{
		//no-op
	}
}
