/*
 * Turns the current cell into an approximate Location for LocationFinder. CDMA cells carry base
 * station coordinates and are reported at once. GSM cells are resolved asynchronously by
 * GoogleCellLookup, whose callback reports later.
 */
package lv.scada.aerobia.location;

import android.location.Location;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import lv.scada.aerobia.log.AerobiaLog;

public class CellLocationFinder
{
	protected static void locateCdma(final CdmaCellLocation cellLocation)
	{
		AerobiaLog.info("CellIdLocationFinder", "Obtaining CDMA cell location");
		// Dividing by 14400 scales the raw base station value to the degrees that Location
		// expects; for example, 720000 becomes 50.0.
		reportLocation(cellLocation.getBaseStationLatitude() / 14400f,
				cellLocation.getBaseStationLongitude() / 14400f, "CDMA cell ID");
	}

	protected static void locateGsm(final GsmCellLocation cellLocation)
	{
		AerobiaLog.info("CellIdLocationFinder", "Obtaining GSM cell location");
		new GoogleCellLookup(cellLocation, new CellLocationCallback()).start();
	}

	static void reportLocation(final float latitude, final float longitude,
			final String source)
	{
		AerobiaLog.info("CellIdLocationFinder",
				"We have cell location " + source + " " + latitude + " : "
						+ longitude);
		final Location loc = new Location(source);
		// Every cell fix carries a fixed 1500 m accuracy, and LocationFinder.updateLocation
		// decides whether it replaces the current best fix.
		loc.setAccuracy(1500);
		loc.setLatitude(latitude);
		loc.setLongitude(longitude);

		LocationFinder.updateLocation(loc);
	}
}
