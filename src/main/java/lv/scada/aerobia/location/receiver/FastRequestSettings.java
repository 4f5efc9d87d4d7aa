/*
 * Request settings used while receiving is active: a 1000 ms interval and no minimum distance
 * between updates.
 */
package lv.scada.aerobia.location.receiver;

public class FastRequestSettings implements LocationSettings {

	private int intervalMs = 1000;

	private int distance = 0;

	@SuppressWarnings("unused")
	private LocationPriority priority = LocationPriority.ACCURACY;

	@Override
	public int getIntervalMs() {
		return intervalMs;
	}

	@Override
	public int getDistance() {
		return distance;
	}
}
