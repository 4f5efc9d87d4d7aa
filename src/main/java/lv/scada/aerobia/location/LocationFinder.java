package lv.scada.aerobia.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.Timer;

import lv.scada.aerobia.log.AerobiaLog;

/**
 * LocationFinder helps find current location via available providers
 */
public class LocationFinder
{
	/**
	 * A non-null locationManager marks the finder as started. Nothing here resets it, so start()
	 * succeeds only once per process.
	 */
	static LocationManager locationManager;
	private static TelephonyManager telephonyManager;
	/**
	 * The best fix so far. It may stay null when no provider ever reports.
	 */
	private static Location lastLocation;
	static LocationListener listener;

	/**
	 * Unsubscribes the provider listener and returns the best fix seen, which may be null. Throws
	 * IllegalStateException if start() has not run.
	 */
	public static Location stopAndGetLocation()
	{
		ensureInitialized();
		locationManager.removeUpdates(listener);
		return lastLocation;
	}

	/**
	 * Location search initialization
	 * 
	 * @param context
	 *            android context
	 */
	public static void start(final Context context)
	{
		// Calling start() a second time throws IllegalStateException.
		ensureNotInitialized();

		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// The recent fix is loaded first, so live provider and cell fixes are compared against it
		// instead of being overwritten by it.
		detectRecentLocation();
		requestProviderUpdates();
		detectCellLocation();

		// Stop listening to location changes after specified period time,
		// it should be quite enough to our device locate itself properly.
		new Timer().schedule(new StopUpdatesTask(), 1500);
	}

	/**
	 * Keeps newLocation only if isBetter prefers it. newLocation must not be null, since its
	 * accuracy is logged first.
	 */
	public static void updateLocation(final Location newLocation)
	{
		AerobiaLog.warn("LocationFinder", "Update location request accuracy : "
				+ newLocation.getAccuracy());
		if (isBetter(newLocation, lastLocation))
		{
			lastLocation = newLocation;
			AerobiaLog.warn("LocationFinder", "We have new actual location ");
		}
	}

	/**
	 * Determines whether one Location reading is better than the current
	 * Location
	 * 
	 * @param location
	 *            The new Location that you want to evaluate
	 * @param currentBestLocation
	 *            The current Location fix, to which you want to compare the new
	 *            one
	 * @return <code>true</code> if the new Location is more accurate and fresh,
	 *         <code>false</code> otherwise
	 */
	private static boolean isBetter(final Location location,
			final Location currentBestLocation)
	{
		AerobiaLog.warn("LocationFinder", "Current best location "
				+ currentBestLocation);
		AerobiaLog.warn("LocationFinder", "New location " + location);

		if (location != null)
		{
			if (currentBestLocation == null)
			{
				return true;
			}

			// Check whether the new location fix is newer or older
			final long timeDelta = location.getTime()
					- currentBestLocation.getTime();
			// Two minutes is 120000 ms. Fixes older or newer than that skip the accuracy
			// comparison.
			final boolean isSignificantlyNewer = timeDelta > 2 * 60 * 1000;
			final boolean isSignificantlyOlder = timeDelta < -2 * 60 * 1000;
			final boolean isNewer = timeDelta > 0;

			// If it's been more than two minutes since the current location,
			// use the new location
			if (isSignificantlyNewer)
			{
				return true;
				// If the new location is more than two minutes older, it must
				// be worse
			}
			else if (isSignificantlyOlder)
			{
				return false;
			}

			// Check whether the new location fix is more or less accurate
			final int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
					.getAccuracy());
			// Accuracy is a radius in meters, so smaller is better. The delta is truncated to int:
			// 12.7 - 5 gives 7.
			final boolean isLessAccurate = accuracyDelta > 0;
			final boolean isMoreAccurate = accuracyDelta < 0;
			// Example: a 1500 m cell fix against a 5 m GPS fix gives 1495, which is significantly
			// less accurate.
			final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

			// Check if the old and new location are from the same provider
			final boolean isFromSameProvider = sameProvider(location.getProvider(),
					currentBestLocation.getProvider());

			// Determine location quality using a combination of timeliness and
			// accuracy
			if (isMoreAccurate)
			{
				return true;
			}
			else if (isNewer && !isLessAccurate)
			{
				// A newer fix with equal accuracy also replaces the current one.
				return true;
			}
			else if ((isNewer && !isSignificantlyLessAccurate)
					&& isFromSameProvider)
			{
				// A newer fix up to 200 m less accurate wins only when it comes from the same
				// provider.
				return true;
			}
		}
		// A null new location is never better.
		return false;
	}

	/**
	 * Null-safe equality, where two null providers count as the same.
	 */
	private static boolean sameProvider(final String provider1,
			final String provider2)
	{
		if ((provider1 == null) && (provider2 == null))
		{
			return true;
		}
		else if (provider1 != null)
		{
			return provider1.equals(provider2);
		}
		else
		{
			return provider2.equals(provider1);
		}
	}

	private static void ensureInitialized()
	{
		if (locationManager == null)
		{
			throw new IllegalStateException("Location finder is not initialized");
		}
	}

	private static void ensureNotInitialized()
	{
		if (locationManager != null)
		{
			throw new IllegalStateException(
					"Location finder is already initialized");
		}
	}

	/**
	 * Detect recent known location
	 */
	private static void detectRecentLocation()
	{
		AerobiaLog.warn("LocationFinder", "Going to detect recent location");
		lastLocation = LocationUtil.getRecentLocation(locationManager);
	}

	/**
	 * Both providers report every 500 ms with no minimum distance. A missing provider throws
	 * IllegalArgumentException, which is logged so the other provider still subscribes.
	 */
	private static void requestProviderUpdates()
	{
		AerobiaLog.warn("LocationFinder",
				"Going to detect actual location via providers");
		listener = new ProviderListener();

		try
		{
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					500, 0, listener);
		}
		catch (final IllegalArgumentException ex)
		{
			AerobiaLog.error("LocationFinder", ex,
					"Unable to subscribe for 'GPS PROVIDER'");
		}

		try
		{
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 500, 0, listener);
		}
		catch (final IllegalArgumentException ex)
		{
			AerobiaLog.error("LocationFinder", ex,
					"Unable to subscribe for 'NETWORK PROVIDER'");
		}
	}

	/**
	 * Without a cell location nothing is looked up. Cell types other than GSM and CDMA are
	 * ignored. Exceptions are logged so start() still schedules the stop timer.
	 */
	private static void detectCellLocation()
	{
		final CellLocation cellLocation = telephonyManager.getCellLocation();
		if (cellLocation == null)
		{
			AerobiaLog.warn("LocationFinder", "Unable to detect location by cell ID");
		}
		else
		{
			try
			{
				if (cellLocation instanceof GsmCellLocation)
				{
					CellLocationFinder.locateGsm((GsmCellLocation) cellLocation);
				}
				else if (cellLocation instanceof CdmaCellLocation)
				{
					CellLocationFinder.locateCdma((CdmaCellLocation) cellLocation);
				}
			}
			catch (final Exception e)
			{
				AerobiaLog.error("LocationFinder", e,
						"We've got an exception while handling cellLocation {0} ",
						cellLocation == null ? null : cellLocation.toString());
			}
		}
	}
}
