/*
 * Every field has a plain getter and setter, with no checks and no derived values; latitude and
 * longitude are also what it exposes as a GeoPoint2.
 */
package lv.scada.aerobia.model;

/** 
 * A lap of a training: where and when it starts, its durations, distance, top speed and heart
 * rates, as the lap table stores them.
 */
public class TrackPoint implements GeoPoint2 {
    /**
     * Null until assigned, like trainingId.
     */
    private Long id;
    /**
     * Latitude and longitude are doubles with no range checks, and a new instance has both at 0.
     */
    private double latitude;
    private double longitude;
    private Long trainingId;
    /**
     * The lap, clear and workout durations are nullable, and null means not yet set.
     */
    private Long lapDuration;
    /**
     * A primitive, so an unset start time reads as 0 rather than null, unlike the boxed durations.
     */
    private long startTime;
    /**
     * Defaults to 0, and since the setter has no check, negative values are accepted.
     */
    private float distance;
    private Long lapClearDuration;
    private Long workoutDuration;

    private float maxSpeed;
    /**
     * Heart rates default to 0, so the class cannot tell an unset rate from a recorded 0.
     */
    private int averageHeartRate;
    private int maximumHeartRate;

    public Long getId() {
        return id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setAverageHeartRate(int averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Accepts null, which puts the point back in its unassigned state.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getTrainingId() {
        return trainingId;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMaximumHeartRate(int maximumHeartRate) {
        this.maximumHeartRate = maximumHeartRate;
    }

    /**
     * Accepts null as well, and nothing here checks that the id refers to an existing training.
     */
    public void setTrainingId(Long trainingId) {
        this.trainingId = trainingId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setLapDuration(Long lapDuration) {
        this.lapDuration = lapDuration;
    }

    public Long getLapDuration() {
        return lapDuration;
    }

    public void setLapClearDuration(Long lapClearDuration) {
        this.lapClearDuration = lapClearDuration;
    }

    public Long getLapClearDuration() {
        return lapClearDuration;
    }

    public void setWorkoutDuration(Long workoutDuration) {
        this.workoutDuration = workoutDuration;
    }

    public Long getWorkoutDuration() {
        return workoutDuration;
    }

    public float getDistance() {
        return distance;
    }

    /**
     * Satisfies GeoPoint2 with the stored latitude as is; getLongitude does the same for
     * longitude.
     */
    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public int getAverageHeartRate() {
        return averageHeartRate;
    }

    public int getMaximumHeartRate() {
        return maximumHeartRate;
    }
}
