/*
 * Request settings used while receiving is inactive: a 3000 ms interval and no minimum distance.
 */
package lv.scada.aerobia.location.receiver;

public class SlowRequestSettings implements LocationSettings {

	private int intervalMs = 3000;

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
