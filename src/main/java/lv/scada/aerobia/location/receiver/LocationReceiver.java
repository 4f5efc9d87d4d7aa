/*
 * Single shared receiver, reached through LocationReceiverHolder, that owns the current
 * LocationTransformer and filters the waypoints it delivers. createTransformer must run before
 * activate or deactivate, which otherwise throw from checkTransformer. Activate and deactivate
 * switch between fast and slow settings, then start or stop the transformer. Accepted waypoints go
 * to the observers and then to a queued database insert.
 */
package lv.scada.aerobia.location.receiver;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.location.transformer.LocationTransformer;
import lv.scada.aerobia.location.transformer.TransformerProvider;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.Waypoint;
import lv.scada.aerobia.util.TrainingUtil;

public class LocationReceiver {

	private final LocationSettings fastSettings = new FastRequestSettings();

	private final LocationSettings slowSettings = new SlowRequestSettings();

	private LocationTransformer transformer;

	private boolean active;

	private long lastSaveTime;

	private LocationSettings settings = slowSettings;

	private final Set<LocationObserver> listeners = new HashSet<LocationObserver>();

	LocationReceiver() {
	}

	/**
	 * Order matters here: setTransformer attaches the receiver before resume, because the Android
	 * transformer reads the receiver's settings when it requests updates.
	 */
	public static LocationTransformer createTransformer(Context context) {
		LocationTransformer transformer = TransformerProvider
		        .getTransformer(context);
		LocationReceiver receiver = LocationReceiver.getInstance();
		receiver.setTransformer(transformer);
		receiver.resumeTransformer();
		return transformer;
	}

	public static void activate() {
		LocationReceiver receiver = LocationReceiver.getInstance();
		receiver.settings = receiver.fastSettings;
		receiver.startReceiving();
	}

	public static synchronized void addListener(LocationObserver listener) {
		getInstance().listeners.add(listener);
	}

	private void setTransformer(LocationTransformer transformer) {
		// Any previous transformer is first stopped through deactivate and then reset, which also
		// detaches it, before the new one is attached.
		resetTransformer();
		transformer.attach(this);
		this.transformer = transformer;
	}

	public static void deactivate() {
		AerobiaLog.info("LocationReceiver", "Going to deactivate");
		LocationReceiver receiver = getInstance();
		// Slow settings are set before stopping because the Android transformer re-subscribes
		// inside stop, using whatever settings are current, here 3000 ms.
		receiver.settings = receiver.slowSettings;
		receiver.stopReceiving();
	}

	public static synchronized void removeListener(LocationObserver listener) {
		getInstance().listeners.remove(listener);
	}

	private void notifyListeners(Waypoint newLocation) {
		Set<LocationObserver> snapshot;
		// The copy is taken under the class lock, which the static synchronized add and remove
		// also take. Observers are then called outside the lock and may register or unregister
		// during a callback.
		synchronized (LocationReceiver.class) {
			snapshot = new HashSet<LocationObserver>(listeners);
		}
		for (LocationObserver listener : snapshot) {
			listener.onLocation(newLocation);
		}
	}

	public static void pause() {
		LocationTransformer transformer = getInstance().transformer;
		if (transformer != null) {
			transformer.pause();
		}
	}

	private static LocationReceiver getInstance() {
		return LocationReceiverHolder.INSTANCE;
	}

	private void resumeTransformer() {
		checkTransformer();
		transformer.resume();
	}

	private void startReceiving() {
		checkTransformer();
		if (active) {
			AerobiaLog.error("LocationReceiver",
			        "LocationReceiver is already active");
		}
		transformer.start();
		active = true;
		AerobiaLog.info("LocationReceiver",
		        "LocationReceiver has been activated");
	}

	private void stopReceiving() {
		checkTransformer();
		if (!active) {
			AerobiaLog.error("LocationReceiver",
			        "LocationReceiver is already inactive");
		}
		transformer.stop();
		active = false;
		AerobiaLog.info("LocationReceiver",
		        "LocationReceiver has been deactivated");
	}

	private void checkTransformer() {
		if (transformer == null) {
			throw new IllegalStateException(
			        "LocationTransformer is null, you have to set it before activating");
		}
	}

	private void resetTransformer() {
		if (transformer != null) {
			deactivate();
			transformer.reset();
		}
	}

	public void handleLocation(Waypoint location) {
		// Waypoints take their parent id from the active training when they are built.
		if (location.getParentId() == null) {
			AerobiaLog
			        .info("LocationReceiver",
			                "We have new unprocessed location, but no active training, so skipping");
		} else if (location.getTimestamp() - lastSaveTime < 750) {
			AerobiaLog
			        .info("LocationReceiver",
			                "We are getting locations too frequent, skipping");
		} else {

			Training activeTraining = TrainingUtil.getActiveTraining();

			// A manually paused training drops the waypoint without touching lastSaveTime; an
			// auto-paused one still records it.
			if (activeTraining.hasPausedAt() && !activeTraining.isAutoPause()) {
				AerobiaLog.info("LocationReceiver",
				        "We should ignore this location, training is paused");
				return;
			}

			lastSaveTime = location.getTimestamp();

			AerobiaLog
			        .info("LocationReceiver",
			                "We have new unprocessed location, going to save "
			                        + "it");
			notifyListeners(location);
			DatabaseHelper.write("Add new location", new LocationSaveTask(this,
			        location));

		}
	}

	public LocationSettings getSettings() {
		return settings;
	}
}
