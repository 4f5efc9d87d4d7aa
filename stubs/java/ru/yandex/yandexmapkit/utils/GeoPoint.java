// Stand-in for ru.yandex.yandexmapkit.utils.GeoPoint (Yandex MapKit, not served on Maven Central):
// a latitude/longitude pair in degrees.
package ru.yandex.yandexmapkit.utils;

public class GeoPoint {
    private final double lat;
    private final double lon;

    public GeoPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    @Override
    public String toString() {
        return "GeoPoint(" + lat + ", " + lon + ")";
    }
}
