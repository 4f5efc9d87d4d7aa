/*
 * Adapts a PointListener to the transformer's throttled listener, so these points are dropped
 * while another location is being processed.
 */
package lv.scada.aerobia.location.transformer;

import android.location.Location;

import lv.scada.aerobia.gpx.PointListener;

class LocationListenerAdapter implements PointListener {
	final AndroidLocationTransformer transformer;

	LocationListenerAdapter(AndroidLocationTransformer transformer) {
		this.transformer = transformer;
	}

	@Override
	public void onLocation(Location location) {
		transformer.locationListener.onLocationChanged(location);
	}

}
