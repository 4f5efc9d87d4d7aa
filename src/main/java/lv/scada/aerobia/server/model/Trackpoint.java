/*
 * Holds one sample of a recorded workout: position, elevation and altitude, distance, heart rate,
 * speed, pace text, a segment number, a TinyCalendar time and elapsed seconds. WorkoutSingle keeps
 * a list of these beside its laps. Every property is a plain field with a getter and a setter.
 * None is derived from another, so distance, speed and pace are taken exactly as set.
 */
package lv.scada.aerobia.server.model;

import lv.scada.aerobia.util.TinyCalendar;

public class Trackpoint {
    /**
     * elevation and altitude are separate fields that are not reconciled here. Like the other
     * floats, both stay 0 when unset.
     */
    private float latitude, longitude, elevation, altitude, distance;
    private int heartRate;
    private float speed;
    /**
     * pace is kept as a String, unlike the numeric speed, so it is not parsed or checked here.
     */
    private String pace;
    /**
     * segment is an int that defaults to 0, and the class attaches no meaning to its value.
     */
    private int segment;
    private TinyCalendar time;
    /**
     * A float, so fractional seconds are kept. It defaults to 0 until set.
     */
    private float totalTimeInSeconds;

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public void setTime(TinyCalendar time) {
        this.time = time;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }

    public float getElevation() {
        return elevation;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setTotalTimeInSeconds(float totalTimeInSeconds) {
        this.totalTimeInSeconds = totalTimeInSeconds;
    }

    public String getPace() {
        return pace;
    }

    public int getSegment() {
        return segment;
    }

    public TinyCalendar getTime() {
        return time;
    }

    public float getTotalTimeInSeconds() {
        return totalTimeInSeconds;
    }

    @Override
    public String toString() {
        // Output follows the field order and ends with totalTimeInSeconds. A null pace or time
        // prints as null.
        StringBuilder sb = new StringBuilder("Trackpoint {");
        sb.append("latitude: ").append(latitude).append(", ");
        sb.append("longitude: ").append(longitude).append(", ");
        sb.append("elevation: ").append(elevation).append(", ");
        sb.append("altitude: ").append(altitude).append(", ");
        sb.append("distance: ").append(distance).append(", ");
        sb.append("heartRate: ").append(heartRate).append(", ");
        sb.append("speed: ").append(speed).append(", ");
        sb.append("pace: ").append(pace).append(", ");
        sb.append("segment: ").append(segment).append(", ");
        sb.append("time: ").append(time).append(", ");
        sb.append("totalTimeInSeconds: ").append(totalTimeInSeconds);
        sb.append('}');
        return sb.toString();
    }

}
