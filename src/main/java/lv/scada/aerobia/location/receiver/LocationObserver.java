/*
 * Callback for each waypoint that LocationReceiver accepts, called before its database insert is
 * queued.
 */
package lv.scada.aerobia.location.receiver;

import lv.scada.aerobia.model.Waypoint;

public interface LocationObserver {
	void onLocation(Waypoint location);
}
