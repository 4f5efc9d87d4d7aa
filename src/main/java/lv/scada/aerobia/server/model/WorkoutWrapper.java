/*
 * Models one workout as a mutable bean that can travel in an Android Parcel: timing, distance,
 * heart rate, speeds, altitude and elevation figures, calories, notes, timestamps, position and
 * source. readFromParcel and writeToParcel move the same thirty fields in one fixed order, and
 * CREATOR rebuilds plain instances through the Parcel constructor. The nested Local subclass adds
 * a final long localId that is set at construction. toString lists the fields in declaration
 * order.
 */
package lv.scada.aerobia.server.model;

import android.os.Parcel;
import android.os.Parcelable;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.util.TinyCalendar;

/**
 * Workout model
 */
public class WorkoutWrapper implements Parcelable {

    /**
     * sport is held both as text and as sportId, and nothing here checks that the two agree.
     */
    private int id;
    private String name;
    private String sport;
    private int sportId;
    /**
     * startAt, createdAt and updatedAt are TinyCalendar objects parcelled as nested Parcelables,
     * so each may be null and comes back null.
     */
    private TinyCalendar startAt;
    /**
     * Measures are floats. duration and totalTimeInSeconds are separate fields, and neither is
     * derived from the other here.
     */
    private float distance;
    private float duration;
    /**
     * Heart rates are whole ints, unlike the float speed and pace fields that follow.
     */
    private int averageHeartRate;
    private int maximumHeartRate;
    private float maxSpeed;
    private float averageSpeed;
    private float averagePace;

    /**
     * Each altitude and elevation figure has an Alt twin, and all eight are independent floats
     * that are set and parcelled one by one.
     */
    private float altitudeMin;
    private float altitudeMinAlt;
    private float altitudeMax;
    private float altitudeMaxAlt;

    private float elevationAscent;
    private float elevationDescent;

    private float elevationAscentAlt;
    private float elevationDescentAlt;

    private float totalTimeInSeconds;
    /**
     * dimension is free text kept next to the numbers, and this class does no unit conversion.
     */
    private String dimension;
    private int calories;

    private String notes;

    private TinyCalendar createdAt;
    private TinyCalendar updatedAt;

    /**
     * Position is stored as float, which keeps about seven significant digits, so a value like
     * 56.94965 survives but further decimals may not.
     */
    private float latitude;
    private float longitude;

    private int postId;
    private String sourceName;

    /**
     * Parcelling to Parcel Part
     */

    public static final Parcelable.Creator<WorkoutWrapper> CREATOR
            = new WorkoutWrapperCreator();

    /**
     * All numbers start at zero, and all strings and calendars at null.
     */
    public WorkoutWrapper() {
    }

    /**
     * Reached through WorkoutWrapperCreator when a parcel is read.
     */
    public WorkoutWrapper(Parcel input) {
        readFromParcel(input);
    }

    /**
     * Reads the thirty fields in the order writeToParcel writes them. The parcel carries no names,
     * so this shared order is the only link between the two methods. The parcel order differs from
     * declaration order: latitude, longitude and postId come right after totalTimeInSeconds,
     * before dimension and calories. Any change on one side must be copied to the other.
     */
    private void readFromParcel(Parcel out) {
        setId(out.readInt());
        setName(out.readString());
        setSport(out.readString());
        setSportId(out.readInt());
        // The TinyCalendar class loader lets the parcel find that type's creator, and a null
        // written startAt is read back as null.
        setStartAt((TinyCalendar) out.readParcelable(TinyCalendar.class.getClassLoader()));
        setDistance(out.readFloat());
        setDuration(out.readFloat());
        setAverageHeartRate(out.readInt());
        setMaximumHeartRate(out.readInt());
        setMaxSpeed(out.readFloat());
        setAverageSpeed(out.readFloat());
        setAveragePace(out.readFloat());
        setAltitudeMin(out.readFloat());
        setAltitudeMinAlt(out.readFloat());
        setAltitudeMax(out.readFloat());
        setAltitudeMaxAlt(out.readFloat());
        setElevationAscent(out.readFloat());
        setElevationDescent(out.readFloat());
        setElevationAscentAlt(out.readFloat());
        setElevationDescentAlt(out.readFloat());
        setTotalTimeInSeconds(out.readFloat());

        // These three are read before dimension, calories and notes, matching the writes.
        setLatitude(out.readFloat());
        setLongitude(out.readFloat());
        setPostId(out.readInt());
        setDimension(out.readString());
        setCalories(out.readInt());
        setNotes(out.readString());
        setCreatedAt((TinyCalendar) out.readParcelable(TinyCalendar.class.getClassLoader()));
        setUpdatedAt((TinyCalendar) out.readParcelable(TinyCalendar.class.getClassLoader()));
        setSourceName(out.readString());
    }

    @Override
    public int describeContents() {
        // Zero means nothing special such as a file descriptor is written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The flags message is built only when debug logging is enabled.
        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug(WorkoutWrapper.class.getSimpleName(), "writeToParcel " + flags);
        }
        out.writeInt(getId());
        out.writeString(getName());
        out.writeString(getSport());
        out.writeInt(getSportId());
        // flags are passed to the nested calendar so it is written under the same conditions as
        // this object.
        out.writeParcelable(getStartAt(), flags);
        out.writeFloat(getDistance());
        out.writeFloat(getDuration());
        out.writeInt(getAverageHeartRate());

        out.writeInt(getMaximumHeartRate());
        out.writeFloat(getMaxSpeed());
        out.writeFloat(getAverageSpeed());
        out.writeFloat(getAveragePace());

        out.writeFloat(getAltitudeMin());
        out.writeFloat(getAltitudeMinAlt());
        out.writeFloat(getAltitudeMax());
        out.writeFloat(getAltitudeMaxAlt());

        out.writeFloat(getElevationAscent());
        out.writeFloat(getElevationDescent());
        out.writeFloat(getElevationAscentAlt());
        out.writeFloat(getElevationDescentAlt());

        out.writeFloat(getTotalTimeInSeconds());
        // Position and postId are written here, ahead of dimension, to match the read order.
        out.writeFloat(getLatitude());
        out.writeFloat(getLongitude());
        out.writeInt(getPostId());
        out.writeString(getDimension());
        out.writeInt(getCalories());
        out.writeString(getNotes());
        out.writeParcelable(getCreatedAt(), flags);
        out.writeParcelable(getUpdatedAt(), flags);
        out.writeString(getSourceName());
    }

    @Override
    public String toString() {
        // Lists fields in declaration order rather than parcel order. The string is only produced
        // here, never parsed back.
        final StringBuilder sb = new StringBuilder("Workout {");
        sb.append("id: ").append(getId()).append(", ");
        sb.append("name: ").append(getName()).append(", ");
        sb.append("sport: ").append(getSport()).append(", ");
        sb.append("sportId: ").append(getSportId()).append(", ");
        sb.append("startAt: ").append(getStartAt()).append(", ");
        sb.append("distance: ").append(getDistance()).append(", ");
        sb.append("duration: ").append(getDuration()).append(", ");
        sb.append("averageHeartRate: ").append(getAverageHeartRate()).append(", ");

        sb.append("maximumHeartRate: ").append(getMaximumHeartRate()).append(", ");
        sb.append("maxSpeed: ").append(getMaxSpeed()).append(", ");
        sb.append("averageSpeed: ").append(getAverageSpeed()).append(", ");
        sb.append("averagePace: ").append(getAveragePace()).append(", ");

        sb.append("altitudeMin: ").append(getAltitudeMin()).append(", ");
        sb.append("altitudeMinAlt: ").append(getAltitudeMinAlt()).append(", ");
        sb.append("altitudeMax: ").append(getAltitudeMax()).append(", ");
        sb.append("altitudeMaxAlt: ").append(getAltitudeMaxAlt()).append(", ");

        sb.append("elevationAscent: ").append(getElevationAscent()).append(", ");
        sb.append("elevationDescent: ").append(getElevationDescent()).append(", ");
        sb.append("elevationAscentAlt: ").append(getElevationAscentAlt()).append(", ");
        sb.append("elevationDescentAlt: ").append(getElevationDescentAlt()).append(", ");

        sb.append("totalTimeInSeconds: ").append(getTotalTimeInSeconds()).append(", ");

        sb.append("dimension: ").append(getDimension()).append(", ");
        sb.append("calories: ").append(getCalories()).append(", ");
        sb.append("notes: ").append(getNotes()).append(", ");

        sb.append("createdAt: ").append(getCreatedAt()).append(", ");
        sb.append("updatedAt: ").append(getUpdatedAt()).append(", ");
        sb.append("latitude: ").append(getLatitude()).append(", ");
        sb.append("longitude: ").append(getLongitude()).append(", ");

        sb.append("postId: ").append(getPostId()).append(", ");
        sb.append("sourceName: ").append(getSourceName());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Getters and Setters Part
     */

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(final float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(final float longitude) {
        this.longitude = longitude;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(final int postId) {
        this.postId = postId;
    }

    public String getDimension() {
        return dimension;
    }

    public int getId() {
        return id;
    }

    public void setDistance(final float distance) {
        this.distance = distance;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setStartAt(final TinyCalendar startAt) {
        this.startAt = startAt;
    }

    public String getName() {
        return name;
    }

    public void setSport(final String sport) {
        this.sport = sport;
    }

    public void setCreatedAt(final TinyCalendar createdAt) {
        this.createdAt = createdAt;
    }

    public void setDuration(final float duration) {
        this.duration = duration;
    }

    public void setSportId(final int sportId) {
        this.sportId = sportId;
    }

    public String getSport() {
        return sport;
    }

    public void setNotes(final String notes) {
        this.notes = notes;
    }

    public void setUpdatedAt(final TinyCalendar updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setMaxSpeed(final float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setAverageHeartRate(final int averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public int getSportId() {
        return sportId;
    }

    public void setSourceName(final String sourceName) {
        this.sourceName = sourceName;
    }

    public void setAverageSpeed(final float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setMaximumHeartRate(final int maximumHeartRate) {
        this.maximumHeartRate = maximumHeartRate;
    }

    public TinyCalendar getStartAt() {
        return startAt;
    }

    public void setDimension(final String dimension) {
        this.dimension = dimension;
    }

    public void setAveragePace(final float averagePace) {
        this.averagePace = averagePace;
    }

    public void setCalories(final int calories) {
        this.calories = calories;
    }

    public float getDistance() {
        return distance;
    }

    public void setAltitudeMin(final float altitudeMin) {
        this.altitudeMin = altitudeMin;
    }

    public float getDuration() {
        return duration;
    }

    public void setAltitudeMax(final float altitudeMax) {
        this.altitudeMax = altitudeMax;
    }

    public int getAverageHeartRate() {
        return averageHeartRate;
    }

    public void setElevationAscent(final float elevationAscent) {
        this.elevationAscent = elevationAscent;
    }

    public int getMaximumHeartRate() {
        return maximumHeartRate;
    }

    public void setElevationDescent(final float elevationDescent) {
        this.elevationDescent = elevationDescent;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setElevationAscentAlt(final float elevationAscentAlt) {
        this.elevationAscentAlt = elevationAscentAlt;
    }

    public float getAverageSpeed() {
        return averageSpeed;
    }

    public void setElevationDescentAlt(final float elevationDescentAlt) {
        this.elevationDescentAlt = elevationDescentAlt;
    }

    public float getAveragePace() {
        return averagePace;
    }

    public void setTotalTimeInSeconds(final float totalTimeInSeconds) {
        this.totalTimeInSeconds = totalTimeInSeconds;
    }

    public float getAltitudeMin() {
        return altitudeMin;
    }

    public void setAltitudeMinAlt(final float altitudeMinAlt) {
        this.altitudeMinAlt = altitudeMinAlt;
    }

    public float getAltitudeMax() {
        return altitudeMax;
    }

    public void setAltitudeMaxAlt(final float altitudeMaxAlt) {
        this.altitudeMaxAlt = altitudeMaxAlt;
    }

    public float getElevationAscent() {
        return elevationAscent;
    }

    public float getElevationDescent() {
        return elevationDescent;
    }

    public float getElevationAscentAlt() {
        return elevationAscentAlt;
    }

    public float getElevationDescentAlt() {
        return elevationDescentAlt;
    }

    public float getTotalTimeInSeconds() {
        return totalTimeInSeconds;
    }

    public int getCalories() {
        return calories;
    }

    public String getNotes() {
        return notes;
    }

    public TinyCalendar getCreatedAt() {
        return createdAt;
    }

    public TinyCalendar getUpdatedAt() {
        return updatedAt;
    }

    public String getSourceName() {
        return sourceName;
    }

    public float getAltitudeMinAlt() {
        return altitudeMinAlt;
    }

    public float getAltitudeMaxAlt() {
        return altitudeMaxAlt;
    }

    /**
     * Adds a localId that is fixed at construction and has no no-argument or Parcel constructor.
     * Because writeToParcel and CREATOR are inherited, a parcel round trip writes no localId and
     * rebuilds a plain WorkoutWrapper.
     */
    public static class Local extends WorkoutWrapper {

        private final long localId;

        /**
         * The inherited fields start at their defaults and are filled through the inherited
         * setters.
         */
        public Local(long localId) {
            this.localId = localId;
        }

        public long getLocalId() {
            return localId;
        }

    }
}
