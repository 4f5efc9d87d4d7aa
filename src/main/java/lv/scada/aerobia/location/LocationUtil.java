/*
 * Picks a last-known fix from the GPS and network providers, skipping any provider that is
 * disabled or rejected by the manager.
 */
package lv.scada.aerobia.location;

import android.location.Location;
import android.location.LocationManager;

import lv.scada.aerobia.log.AerobiaLog;

public class LocationUtil
{
	protected static Location getRecentLocation(final LocationManager lm)
	{
		final Location gpsLoc = getProviderLocation(LocationManager.GPS_PROVIDER,
				lm);
		final Location networkLoc = getProviderLocation(LocationManager.NETWORK_PROVIDER,
				lm);
		// If only one provider has a fix, that fix is returned whatever its age. If neither has
		// one, the result is null.
		if (gpsLoc == null)
		{
			if (AerobiaLog.isDebugEnabled())
			{
				AerobiaLog.debug("LocationUtil", "No GPS Location available.");
			}
			// Could be null anyway.
			return networkLoc;
		}
		else if (networkLoc == null)
		{
			if (AerobiaLog.isDebugEnabled())
			{
				AerobiaLog.debug("LocationUtil", "No Network Location available");
			}
			//no network location available - return gps location
			return gpsLoc;
		}
		// Age is checked only when both fixes exist. A fix counts as old if it is more than ten
		// minutes (600000 ms) old.
		final long tenMinsAgo = System.currentTimeMillis() - 10 * 60 * 1000;

		final boolean gpsIsOld = (gpsLoc.getTime() < tenMinsAgo);
		final boolean networkIsOld = (networkLoc.getTime() < tenMinsAgo);

		// A recent GPS fix wins even over a newer network fix. When both are old, null is returned
		// instead of the old data.
		if (!gpsIsOld)
		{
			if (AerobiaLog.isDebugEnabled())
			{
				AerobiaLog.debug("LocationUtil", "Returning current GPS Location");
			}
			return gpsLoc;
		}
		else if (!networkIsOld)
		{
			if (AerobiaLog.isDebugEnabled())
			{
				AerobiaLog.debug("LocationUtil",
						"GPS is old, Network is current, returning network");
			}
			return networkLoc;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns null when the provider is disabled, when it has no last fix, or when the manager
	 * rejects the name with IllegalArgumentException.
	 */
	private static Location getProviderLocation(final String provider,
			final LocationManager lm)
	{
		try
		{
			if (lm.isProviderEnabled(provider))
			{
				if (AerobiaLog.isDebugEnabled())
				{
					AerobiaLog.debug("LocationUtil", provider + " enabled");
				}
				return lm.getLastKnownLocation(provider);
			}
		}
		catch (final IllegalArgumentException iae)
		{
			AerobiaLog.warn("LocationUtil", "Cannot access Provider " + provider);
		}
		return null;
	}
}
