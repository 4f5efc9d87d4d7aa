// Stand-in for com.google.android.gms.maps.model.LatLng (Google Play services maps, not served on
// Maven Central): an immutable latitude/longitude pair in degrees. Only the members the app uses.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Unclamped here; Play services clamps latitude and wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
