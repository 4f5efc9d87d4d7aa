/*
 * Drops location fixes that lie within their combined reported accuracy of the last accepted fix,
 * treating them as noise. filter converts both fixes from degrees to Cartesian coordinates with
 * the ecef helpers and takes the straight-line distance. The last accepted fix is static state
 * shared by filter and reset, both synchronized on the class. Rejected fixes never replace it, so
 * slow drift keeps being measured from the same point until it crosses the threshold.
 */
package lv.scada.aerobia.processing;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.TrackPoint2;

public class DraftFilter {

    private static TrackPoint2 previous;

    /**
     * Returns the square-root factor that the ecef methods divide 6378137.0 by; lat must be in
     * radians.
     */
    private static double radiusAt(double lat) {
        double latSin = Math.sin(lat);
        return Math.sqrt(1d - 6.694381316844346E-3 * latSin * latSin);
    }

    private static double ecefX(double lat, double lng, double elevation) {
        return (6378137.0 / radiusAt(lat) + elevation) * Math.cos(lat) * Math.cos(lng);
    }

    protected static synchronized TrackPoint2 filter(TrackPoint2 location, boolean public_) {
        // The first fix after a reset is accepted unchanged and becomes the reference.
        if (previous == null) {
            previous = location;
        } else {
            double distance = distanceFromPrevious(Math.toRadians(location.getLatitude()),
                    Math.toRadians(location.getLongitude()), location.getAltitude());
            // public_ selects factor 3, otherwise 1.25. A larger factor lets more fixes through.
            float filter = public_ ? 3 : 1.25f;
            if (AerobiaLog.isInfoEnabled()) {
                AerobiaLog.info("DraftFilter", "Filter koef " + filter);
                AerobiaLog.info("DraftFilter", "Location acc " + location.getAccuracy());
                AerobiaLog.info("DraftFilter", "Previous acc " + previous.getAccuracy());
                AerobiaLog.info("DraftFilter", "Threshold " + filter * distance);
            }
            // Example: accuracies 10 and 12 sum to 22. With factor 1.25, a distance of 16 gives
            // 20, below 22, so the fix is dropped, while a distance of 20 gives 25 and is kept. If
            // either accuracy is 100 or more, the fix is always kept.
            boolean noise = previous.getAccuracy() < 100 && location.getAccuracy() < 100 &&
                    filter * distance < previous.getAccuracy() + location.getAccuracy();
            if (noise) {
                location = null;
            } else {
                previous = location;
            }
        }
        return location;
    }

    protected static synchronized void reset() {
        previous = null;
    }

    private static double ecefY(double lat, double lng, double elevation) {
        return (6378137.0 / radiusAt(lat) + elevation) * Math.cos(lat) * Math.sin(lng);
    }

    private static double ecefZ(double lat, double lng, double elevation) {
        return (6378137.0 / radiusAt(lat) * 0.9933056186831557 + elevation) * Math.sin(lat);
    }

    /**
     * lat and lng arrive in radians; previous is converted here because it stores degrees.
     */
    private static double distanceFromPrevious(double lat, double lng, double elevation) {
        double prevLat = Math.toRadians(previous.getLatitude());
        double prevLng = Math.toRadians(previous.getLongitude());
        double prevElevation = previous.getAltitude();
        double previousX = ecefX(prevLat, prevLng, prevElevation);
        double previousY = ecefY(prevLat, prevLng, prevElevation);
        double previousZ = ecefZ(prevLat, prevLng, prevElevation);
        double currentX = ecefX(lat, lng, elevation);
        double currentY = ecefY(lat, lng, elevation);
        double currentZ = ecefZ(lat, lng, elevation);
        double diffX = previousX - currentX;
        double diffY = previousY - currentY;
        double diffZ = previousZ - currentZ;
        return Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ);
    }

}
