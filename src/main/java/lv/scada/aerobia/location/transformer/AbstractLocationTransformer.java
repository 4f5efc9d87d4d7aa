/*
 * Turns raw Android locations into Waypoints and hands them to the attached LocationReceiver.
 * onLocationUpdate wraps each fix with the current time. processLocation rejects fixes with an
 * accuracy value above 200 or an implausible speed change, and fills in a missing speed.
 * buildLocation adds the active training id, the distance from the previous accepted fix and the
 * averaged fresh heart rate. Heart-rate readings arrive as local broadcasts between start and
 * stop. The previous fix and the sensor list are cleared on every start, stop and reset, so the
 * first fix after each has no distance.
 */
package lv.scada.aerobia.location.transformer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import lv.scada.aerobia.location.receiver.LocationReceiver;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.MeasuredLocation;
import lv.scada.aerobia.model.Waypoint;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorConnection;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorData;
import lv.scada.aerobia.util.DistanceCalculator;
import lv.scada.aerobia.util.GeoUtils;
import lv.scada.aerobia.util.TimeUtils;
import lv.scada.aerobia.util.TrainingUtil;

public abstract class AbstractLocationTransformer implements LocationTransformer {

	/**
	 * Set by attach and cleared by reset; start refuses to run without it.
	 */
	private LocationReceiver receiver;
	/**
	 * While false, processed waypoints are dropped in deliver rather than passed to the receiver.
	 */
	private boolean active;

	/**
	 * Last accepted fix: the base for the next fix's time delta, distance and computed speed.
	 */
	private MeasuredLocation lastLocation;
	/**
	 * Raw speed between the last two accepted fixes. It is not cleared by start, stop or reset.
	 */
	private float lastSpeed;
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver bluetoothReceiver;
	/**
	 * Heart-rate readings from the broadcast receiver; every access locks the list itself.
	 */
	private final List<BluetoothSensorData> bluetoothData = new LinkedList<BluetoothSensorData>();

	protected AbstractLocationTransformer(Context context) {
		broadcastManager = LocalBroadcastManager.getInstance(context);
		bluetoothReceiver = new BluetoothDataReceiver(this);
	}

	private Waypoint processLocation(MeasuredLocation location) {
		Waypoint buildLocation = null;
		// A fix above this limit is skipped entirely and does not become lastLocation.
		if (location.getAccuracy() > 200) {
			AerobiaLog.warn(getClass(),
			        "Accuracy is not enough " + location.getAccuracy());
		} else {
			// Filled in first, so buildLocation can copy a speed even when the provider gave none.
			computeSpeed(location);
			if (lastLocation != null) {
				// Timestamps are divided by 1000 here. Fixes 2000 apart and 10 m apart give a
				// timeDelta of 2 and a raw speed of 5.
				float timeDelta = (float) (location.getTimestamp() - lastLocation
				        .getTimestamp()) / 1000;
				AerobiaLog.info("AbstractLocationTransformer",
				        "Time delta " + timeDelta);
				float distance = DistanceCalculator.distance(location,
				        lastLocation);
				AerobiaLog.info("AbstractLocationTransformer",
				        "Measured distance " + distance);
				float currentSpeed = distance / timeDelta;
				AerobiaLog.info("AbstractLocationTransformer",
				        "Current raw speed " + currentSpeed);
				// Example: with lastSpeed 2, a 12 m jump in 1 s gives speed 12 and acceleration
				// 10, which exceeds the limit below.
				float acceleration = Math.abs(currentSpeed - lastSpeed)
				        / timeDelta;

				AerobiaLog.info("AbstractLocationTransformer",
				        "Acceleration " + acceleration);

				// Reject jumps that would need more than 1 g of acceleration
				if (acceleration > 9.81f) {
					AerobiaLog
					        .warn("AbstractLocationTransformer",
					                "Acceleration is too high, ignoring location "
					                        + acceleration);
					// A rejected fix changes neither lastLocation nor lastSpeed, so the next fix
					// is compared with the last accepted one.
					return buildLocation;
				}
				lastSpeed = currentSpeed;

			}

			// Built before lastLocation moves, so the waypoint's distance is measured from the
			// previous accepted fix.
			buildLocation = buildLocation(location);

			lastLocation = location;

		}

		return buildLocation;
	}

	void addBluetoothData(BluetoothSensorData bluetoothSensorData) {
		synchronized (bluetoothData) {
			bluetoothData.add(bluetoothSensorData);
		}
	}

	/**
	 * Fills in speed only when the fix has none and an earlier previous location exists: distance
	 * divided by the timestamp difference in seconds.
	 */
	private void computeSpeed(MeasuredLocation location) {
		if (!location.hasSpeed() && lastLocation != null
		        && location.getTimestamp() > lastLocation.getTimestamp()) {
			// Example: 15 m between fixes 3000 apart gives 15 * 1000 / 3000 = 5.
			location.setSpeed(DistanceCalculator.distance(lastLocation,
			        location) * 1000
			        / (location.getTimestamp() - lastLocation.getTimestamp()));
		}
	}

	private Waypoint buildLocation(MeasuredLocation location) {
		Waypoint buildLocation = new Waypoint();

		buildLocation.setTimestamp(location.getTimestamp());
		// LocationReceiver skips any waypoint whose parent id is null here.
		buildLocation.setParentId(TrainingUtil.getActiveTrainingId());
		buildLocation.setLatitude(location.getLatitude());
		buildLocation.setLongitude(location.getLongitude());
		buildLocation.setAltitude(location.getAltitude());
		buildLocation
		        .setSpeed(location.getSpeed());
		buildLocation.setValid(location.hasSpeed());
		buildLocation.setAccuracy(location.hasAccuracy() ? location
		        .getAccuracy() : 250);
		buildLocation.setHeartRate(averageBluetoothValue());

		// The first fix after a start or clear has no previous fix and gets no distance.
		if (lastLocation != null) {
			buildLocation.setDistance(DistanceCalculator.distance(lastLocation,
			        location));
		}
		return buildLocation;
	}

	private void clearLastLocation() {
		AerobiaLog.info("AbstractLocationTransformer",
		        "Clear lastKnownLocation");
		lastLocation = null;
	}

	private void clearBluetoothData() {
		AerobiaLog.info("AbstractLocationTransformer",
		        "Clear lastKnownBluetoothSensorDataList");

		synchronized (bluetoothData) {
			bluetoothData.clear();
		}
	}

	// Average heart rate over fresh sensor readings; stale ones are dropped
	private Integer averageBluetoothValue() {
		int accumulated = 0;
		int count = 0;

		synchronized (bluetoothData) {
			for (Iterator<BluetoothSensorData> iterator = bluetoothData
			        .iterator(); iterator.hasNext();) {
				BluetoothSensorData next = iterator
				        .next();

				if (next.isFresh()) {
					accumulated += next.getHeartRate();
					++count;
				} else {
					// Stale readings are removed from the list permanently, not just left out of
					// this average.
					iterator.remove();
				}
			}
		}

		Integer result;

		if (count == 0) {
			// Null rather than zero, so the waypoint carries no heart rate at all.
			result = null;
		} else {
			// Integer division truncates: readings 150 and 153 average to 151.
			result = accumulated / count;
		}

		return result;
	}

	@Override
	public void reset() {
		// stop runs while the receiver is still set, because the Android subclass re-requests
		// updates from the receiver's settings inside stop.
		stop();
		receiver = null;
		clearLastLocation();
		clearBluetoothData();
	}

	public final void onLocationUpdate(Location location) {

		if (AerobiaLog.isInfoEnabled()) {
			AerobiaLog.info(
			        getClass(),
			        "We have new location " + location.getLatitude() + " "
			                + location.getLongitude()

			                + " | " + location.getAltitude() + " acc "
			                + location.getAccuracy());
		}

		// Wrapped with TimeUtils.now(), taken at processing time.
		MeasuredLocation measuredLocation = new MeasuredLocation(location,
		        TimeUtils.now());

		Waypoint builtLocation = processLocation(measuredLocation);

		if (builtLocation == null) {
			AerobiaLog.warn(getClass(), "Location does not met conditions");
		} else {
			// GeoUtils gets every accepted fix, even when the transformer is inactive and deliver
			// then drops the waypoint.
			GeoUtils.setLastLocation(measuredLocation);
			deliver(builtLocation);
		}
	}

	@Override
	public void attach(LocationReceiver receiver) {
		this.receiver = receiver;
	}

	protected void deliver(Waypoint location) {
		// Inactive transformers still process fixes and move lastLocation; only the hand-off to
		// the receiver is suppressed.
		if (active) {
			receiver.handleLocation(location);
		}
	}

	protected LocationReceiver getReceiver() {
		return receiver;
	}

	@Override
	public void start() {
		if (receiver == null) {
			throw new IllegalStateException(
			        "Can not activate, location receiver is null");
		}
		// Clearing here means the first fix after start is never compared with one from before it.
		active = true;
		clearLastLocation();
		clearBluetoothData();

		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothSensorConnection.ACTION_DATA_CHANGED);

		// Registered on each start and unregistered in stop.
		broadcastManager.registerReceiver(
		        bluetoothReceiver, filter);
	}

	@Override
	public void stop() {
		active = false;
		clearLastLocation();
		clearBluetoothData();
		broadcastManager.unregisterReceiver(bluetoothReceiver);
	}

}
