/*
 * Converts platform and server locations into AccurateLocation values and measures great-circle
 * distances between points. It also holds two process-wide static values, the last measured
 * location and the current user's track point, that any caller can set and read.
 */
package lv.scada.aerobia.util;

import android.location.Location;

import lv.scada.aerobia.model.AccurateLocation;
import lv.scada.aerobia.model.GeoPoint2;
import lv.scada.aerobia.model.MeasuredLocation;
import lv.scada.aerobia.model.TrackPoint2;
import lv.scada.aerobia.server.model.Trackpoint;

public class GeoUtils {
    private static MeasuredLocation lastLocation;
    private static TrackPoint2 currentUser;

    public static float distanceMeters(GeoPoint2 p1, GeoPoint2 p2) {
        // Returns 0 when either point is null, the same value as for identical points.
        float result = 0;

        if (p1 != null && p2 != null) {
            // The earth radius is in kilometres, and the result is multiplied by 1000 to give
            // metres.
            final double R = 6371.3; // Radius of the earth
            double lat1 = p1.getLatitude();
            double lon1 = p1.getLongitude();
            double lat2 = p2.getLatitude();
            double lon2 = p2.getLongitude();

            double latDistance = Math.toRadians(lat2 - lat1);
            double lonDistance = Math.toRadians(lon2 - lon1);
            // This is the haversine formula: a is the squared half-chord and c the central angle
            // in radians. For two points one degree of latitude apart, c is 0.017453 and the
            // result is about 111,200 metres.
            double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                    + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                    * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
            double c = 2 * Math.asin(Math.sqrt(a));
            result = (float) (R * c * 1000); // Convert to meters
        }
        return result;
    }

    public static AccurateLocation fromLocation(Location location) {
        final AccurateLocation result;
        if (location != null) {
            // SimpleLocation takes longitude before latitude, which is the order used here.
            result = new SimpleLocation(location.getLongitude(), location.getLatitude(), location.getAccuracy());
        } else {
            result = null;
        }
        return result;
    }

    public static AccurateLocation fromServerLocation(Trackpoint trackpoint) {
        final AccurateLocation result;
        // Server points get a fixed accuracy of 1, which puts them in TrackRenderer's red class.
        // Unlike fromLocation, a null trackpoint throws.
        result = new SimpleLocation(trackpoint.getLongitude(), trackpoint.getLatitude(), 1);
        return result;
    }


    public static TrackPoint2 getCurrentUser() {
        return currentUser;
    }

    public static void setLastLocation(MeasuredLocation location) {
        GeoUtils.lastLocation = location;
    }

    public static void setCurrentUser(TrackPoint2 currentUser) {
        GeoUtils.currentUser = currentUser;
    }

    public static MeasuredLocation getLastLocation() {
        return lastLocation;
    }
}
