/*
 * Immutable holder for a coordinate pair and its accuracy, built by GeoUtils from platform and
 * server locations.
 */
package lv.scada.aerobia.util;

import lv.scada.aerobia.model.AccurateLocation;

/**
 * Minimal AccurateLocation; getAccuracy returns the accuracy passed in.
 */
class SimpleLocation implements AccurateLocation {
    private final double longitude;
    private final double latitude;
    private final float accuracy;

    /**
     * Longitude comes first, the reverse of the usual order; swapping the arguments would
     * transpose the point without any error.
     */
    public SimpleLocation(double longitude, double latitude, float accuracy) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
    }

    @Override
    public float getAccuracy() {
        return accuracy;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }
}
