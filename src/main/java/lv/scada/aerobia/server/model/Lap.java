/*
 * Holds the figures for one lap of a workout: two durations, distance, top speed, a position,
 * average and maximum heart rate, and a TinyCalendar time. WorkoutSingle keeps a list of these
 * beside its trackpoints. Each property is a plain field with a getter and a setter, and nothing
 * is computed or checked here. Values therefore keep whatever units the data they came from used.
 */
package lv.scada.aerobia.server.model;

import lv.scada.aerobia.util.TinyCalendar;

public class Lap {
    /**
     * timeInSeconds and totalTimeInSeconds are separate floats, and no relation between them is
     * enforced here. Being floats, they keep fractional seconds.
     */
    private float timeInSeconds;
    private float totalTimeInSeconds;
    private float distance;
    private float maxSpeed;
    private float latitude;
    private float longitude;
    /**
     * The heart rates are ints, unlike the float measurements above, so a value passed to these
     * setters carries no fraction.
     */
    private int averageHeartRate;
    private int maximumHeartRate;
    /**
     * The only reference field, left null until setTime is called.
     */
    private TinyCalendar time;


    public float getTimeInSeconds() {
        return timeInSeconds;
    }

    public void setTimeInSeconds(float timeInSeconds) {
        this.timeInSeconds = timeInSeconds;
    }

    public void setAverageHeartRate(int averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public void setTime(TinyCalendar time) {
        this.time = time;
    }

    public float getTotalTimeInSeconds() {
        return totalTimeInSeconds;
    }

    public void setTotalTimeInSeconds(float totalTimeInSeconds) {
        this.totalTimeInSeconds = totalTimeInSeconds;
    }

    public void setMaximumHeartRate(int maximumHeartRate) {
        this.maximumHeartRate = maximumHeartRate;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public int getAverageHeartRate() {
        return averageHeartRate;
    }

    public int getMaximumHeartRate() {
        return maximumHeartRate;
    }

    public TinyCalendar getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Fields are written in declaration order, separated by ", ", and a null time prints as
        // null.
        StringBuilder sb = new StringBuilder("Lap {");
        sb.append("timeInSeconds: ").append(timeInSeconds).append(", ");
        sb.append("totalTimeInSeconds: ").append(totalTimeInSeconds).append(", ");
        sb.append("distance: ").append(distance).append(", ");
        sb.append("maxSpeed: ").append(maxSpeed).append(", ");
        sb.append("latitude: ").append(latitude).append(", ");
        sb.append("longitude: ").append(longitude).append(", ");
        sb.append("averageHeartRate: ").append(averageHeartRate).append(", ");
        sb.append("maximumHeartRate: ").append(maximumHeartRate).append(", ");
        sb.append("time: ").append(time);
        sb.append('}');
        return sb.toString();
    }


}
