/*
 * Interval in milliseconds and minimum distance in meters that the Android transformer passes to
 * its GPS update request.
 */
package lv.scada.aerobia.location.receiver;

public interface LocationSettings {
	int getIntervalMs();

	int getDistance();
}
