/*
 * Transformer that subscribes its throttled listener to the GPS provider, using the interval and
 * distance from the receiver's current settings. start, stop and resume all subscribe again. start
 * and stop remove the old subscription first, so a settings switch takes effect. Only pause
 * removes updates without subscribing again.
 */
package lv.scada.aerobia.location.transformer;

import android.content.Context;
import android.location.LocationManager;

import lv.scada.aerobia.gpx.PointListener;
import lv.scada.aerobia.location.listener.ThrottledLocationListener;
import lv.scada.aerobia.location.receiver.LocationSettings;
import lv.scada.aerobia.location.receiver.TransformerType;
import lv.scada.aerobia.log.AerobiaLog;

public class AndroidLocationTransformer extends AbstractLocationTransformer {

	private final Context context;

	/**
	 * Package-visible so LocationListenerAdapter can feed points from a PointListener through the
	 * same throttle.
	 */
	final ThrottledLocationListener locationListener;

	public AndroidLocationTransformer(Context context) {
		super(context);
		this.context = context;
		this.locationListener = new ThrottledLocationListener(
		        this);
	}

	private LocationManager getLocationManager() {
		return (LocationManager) context
		        .getSystemService(Context.LOCATION_SERVICE);
	}

	private void requestUpdates() {
		// Needs an attached receiver. Its settings decide the interval here: 1000 ms after
		// activate and 3000 ms after deactivate.
		LocationSettings settings = getReceiver().getSettings();
		int time = settings.getIntervalMs();
		int meters = settings.getDistance();
		LocationManager locationManager = getLocationManager();
		try {
			locationManager.requestLocationUpdates(
			        LocationManager.GPS_PROVIDER, time, meters, locationListener);
		} catch (IllegalArgumentException e) {
			AerobiaLog.error("AndroidLocationTransformer", e,
			        "Unable to subscribe for 'GPS PROVIDER'");
		}

	}

	@Override
	public void start() {
		super.start();
		getLocationManager().removeUpdates(locationListener);
		requestUpdates();
	}

	// Keeps receiving updates, re-subscribed with the receiver's current settings
	@Override
	public void stop() {
		super.stop();
		getLocationManager().removeUpdates(locationListener);
		requestUpdates();
	}

	@Override
	public TransformerType getType() {
		return TransformerType.ANDROID;
	}

	@Override
	public void resume() {
		requestUpdates();
	}

	@Override
	public void pause() {
		// Unlike stop, nothing is requested again, so updates cease until resume.
		getLocationManager().removeUpdates(locationListener);
	}

	@Override
	public PointListener createListener() {
		return new LocationListenerAdapter(this);
	}

}
