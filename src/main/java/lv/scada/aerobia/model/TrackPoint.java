package lv.scada.aerobia.model;

/** 
 * Represents a point on a track, with possible sensor values. 
 */
public class TrackPoint implements GeoPoint2 {
    /**
     * Null until assigned, like sessionId.
     */
    private Long trackId;
    private double latitude;
    private double longitude;
    private Long sessionId;
    /**
     * Altitude, heart rate and cadence are nullable, and null means no reading.
     */
    private Long altitude;
    private long time;
    private float accuracy;
    private Long heartRate;
    private Long cadence;

    /**
     * These primitives default to 0 when never set, so 0 cannot be told apart from a missing
     * value.
     */
    private float speed;
    private int satellites;
    private int type;

    public Long getTrackId() {
        return trackId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public long getTime() {
        return time;
    }

    public void setAltitude(Long altitude) {
        this.altitude = altitude;
    }

    public Long getAltitude() {
        return altitude;
    }

    public void setHeartRate(Long heartRate) {
        this.heartRate = heartRate;
    }

    public Long getHeartRate() {
        return heartRate;
    }

    public void setCadence(Long cadence) {
        this.cadence = cadence;
    }

    public Long getCadence() {
        return cadence;
    }

    public float getAccuracy() {
        return accuracy;
    }

    /**
     * This implements GeoPoint2 from the stored fields, with no range check on the setters.
     */
    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatellites() {
        return satellites;
    }

    public int getType() {
        return type;
    }
}
