/*
 * Callback that receives each Location replayed by PlayerTask.
 */
package lv.scada.aerobia.gpx;

import android.location.Location;

public interface PointListener
{
	public void onLocation(Location location);
}
