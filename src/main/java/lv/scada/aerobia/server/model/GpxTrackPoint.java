/*
 * Holds one GPS fix of a track: latitude, longitude and elevation as floats, plus a TinyCalendar
 * timestamp. It has plain getters and setters and a toString for logging, and GpxTrackSeq keeps
 * these points in a list.
 */
package lv.scada.aerobia.server.model;

import lv.scada.aerobia.util.TinyCalendar;

public class GpxTrackPoint {
    /**
     * The float fields default to 0 until set, so an unset coordinate cannot be told apart from a
     * real 0.0.
     */
    private float latitude, longitude, elevation;
    private TinyCalendar time;

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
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

    public float getElevation() {
        return elevation;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public TinyCalendar getTime() {
        return time;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GPXTrackPoint {");
        sb.append("latitude: ").append(latitude).append(", ");
        sb.append("longitude: ").append(longitude).append(", ");
        sb.append("elevation: ").append(elevation).append(", ");
        // time may be null, in which case StringBuilder.append writes the text null instead of
        // failing.
        sb.append("time: ").append(time);
        sb.append('}');
        return sb.toString();
    }

}
