package lv.scada.aerobia.model;

import android.location.Location;

/**
 * GPS location that stores some additional measurement data.
 */
public class MeasuredLocation extends Location implements GeoPoint2 {

    private final long timestamp;

    /**
     * The location's fields are copied. The timestamp is kept apart from Location's own time and
     * may differ from it.
     */
    public MeasuredLocation(Location location, long timestamp) {
        super(location);
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
