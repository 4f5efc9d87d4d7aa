/*
 * One-dimensional Kalman smoother for latitude, longitude and speed, all sharing one variance.
 * update seeds the state on its first call, while variance is below 0. After that it inflates the
 * variance by the elapsed time and blends each measurement by a gain built from variance and
 * accuracy. getAccuracy reports the square root of the variance.
 */
package lv.scada.aerobia.processing;

public class KalmanFilter {

    /* Kalman variance factor */
    private final float processNoise;

    /* Current variance of the estimate */
    private float variance;

    /* Last time stamp */
    private long time;

    /* Last latitude value - deg */
    private double latitude;

    /* Last longitude value - deg */
    private double longitude;

    /* Last speed value */
    private float speed;

    public KalmanFilter(float initProcessNoise) {
        processNoise = initProcessNoise;
        // -1 marks the filter as unseeded for update.
        variance = -1;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setState(double lat, double lon, float accuracy, long timestamp) {
        latitude = lat;
        longitude = lon;
        variance = accuracy * accuracy;
        time = timestamp;
    }

    public void update(double lat, double lng, float accuracy, long timestamp, float speedMps) {
        // Clamping keeps the gain denominator at least 1.
        if (accuracy < 1) {
            accuracy = 1;
        }
        if (variance < 0) {
            this.time = timestamp;
            this.latitude = lat;
            this.longitude = lng;
            this.variance = accuracy * accuracy;
        } else {
            // Compute and apply prediction.
            long deltaTime = timestamp - this.time;
            // A timestamp that is not newer skips the prediction and keeps the stored time.
            if (deltaTime > 0) {
                // Example with processNoise 3 and 1000 ms elapsed: 1000 * 9 / 1000 adds 9 to the
                // variance.
                float deltaTimeSecond = deltaTime * processNoise * processNoise;
                float variance1 = deltaTimeSecond / 1000;
                variance = variance + variance1;
                time = timestamp;
            }
            // Compute and apply correction for error and measurement.
            float accKalmanGain = variance / ((variance) + (accuracy * accuracy));
            // Example: variance 25 and accuracy 5 give a gain of 0.5. The estimate moves halfway
            // to the measurement and the variance halves to 12.5.
            latitude = latitude + accKalmanGain * (lat - latitude);
            longitude = longitude + accKalmanGain * (lng - longitude);
            speed = speed + (speedMps - speed) * accKalmanGain;
            variance = (1 - accKalmanGain) * variance;
        }
    }

    public double getLongitude() {
        return longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getAccuracy() {
        return (float) Math.sqrt(variance);
    }

    /**
     * Goes through setState, leaving variance at 0 rather than -1 and speed unchanged, so the next
     * update takes the prediction branch.
     */
    public void reset() {
        setState(0, 0, 0, 0l);
    }

}
