/*
 * Holds the mutable state of one training and can travel in a Parcel. Whether it is running is
 * derived from the nullable start and finish times: it has started and has not finished.
 * Auto-pause and slow-motion are stored as ints, each with an int setter and a boolean setter, and
 * the Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 */
package lv.scada.aerobia.model;

import android.os.Parcel;
import android.os.Parcelable;

import lv.scada.aerobia.log.AerobiaLog;

public class Training implements Parcelable {
    public static final Parcelable.Creator<Training> CREATOR = new TrainingCreator();

    /**
     * Boxed fields may be null, and writeSerializable carries null through the parcel, so they
     * come back null; primitive fields come back as written.
     */
    private Long id;
    private Long serverId;
    /**
     * A primitive, so a new Training has user id 0 rather than null.
     */
    private long userId;
    private Long startedAt;
    private Long finishedAt;
    /**
     * Non-null while a pause time is set, as hasPausedAt reports; pauseTotalTime is a separate
     * primitive that defaults to 0.
     */
    private Long pausedAt;
    private long pauseTotalTime;
    private float distance;
    private Integer segment;
    private int autoPause;
    private int sportId;
    private int slowMotion;
    private Integer postId;

    public Training() {
    }

    public Training(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Must read in the same order and with the same types as writeToParcel, since a mismatch
     * shifts every later field; the casts expect the Long and Integer values that were written.
     */
    private void readFromParcel(Parcel parcel) {
        id = (Long) parcel.readSerializable();
        serverId = (Long) parcel.readSerializable();
        userId = parcel.readLong();
        startedAt = (Long) parcel.readSerializable();
        finishedAt = (Long) parcel.readSerializable();
        pausedAt = (Long) parcel.readSerializable();
        pauseTotalTime = parcel.readLong();
        distance = parcel.readFloat();
        segment = (Integer) parcel.readSerializable();
        autoPause = parcel.readInt();
        sportId = parcel.readInt();
        slowMotion = parcel.readInt();
        postId = (Integer) parcel.readSerializable();
    }

    public Long getId() {
        return id;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Stores any int as given, and isAutoPause counts everything but 0 as on, so both 2 and -1
     * mean on.
     */
    public void setAutoPause(int autoPause) {
        this.autoPause = autoPause;
    }

    public void setPauseTotalTime(long pauseTotalTime) {
        this.pauseTotalTime = pauseTotalTime;
    }

    public void setSegment(Integer segment) {
        this.segment = segment;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Stored as an int; isAutoPause treats any nonzero value as on.
     */
    public void setAutoPause(boolean autoPause) {
        this.autoPause = autoPause ? 1 : 0;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    /**
     * On is stored as 1 and off as 0. isSlowMotion is true only for exactly 1, so other values
     * passed to the int setter count as off.
     */
    public void setSlowMotion(boolean slowMotion) {
        this.slowMotion = slowMotion ? 1 : 0;
    }

    public Long getStartedAt() {
        return startedAt;
    }

    /**
     * Stored unchanged, so 2 gives getSlowMotion 2 while isSlowMotion returns false.
     */
    public void setSlowMotion(int slowMotion) {
        this.slowMotion = slowMotion;
    }

    public void setStartedAt(Long startedAt) {
        this.startedAt = startedAt;
    }

    public Long getFinishedAt() {
        return finishedAt;
    }

    public void setFinishedAt(Long finishedAt) {
        this.finishedAt = finishedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getPausedAt() {
        return pausedAt;
    }

    public void setPausedAt(Long pausedAt) {
        this.pausedAt = pausedAt;
    }

    public long getPauseTotalTime() {
        return pauseTotalTime;
    }

    public float getDistance() {
        return distance;
    }

    public Integer getSegment() {
        return segment;
    }

    public long getUserId() {
        return userId;
    }

    public boolean hasPausedAt() {
        return pausedAt != null;
    }

    public boolean hasStartedAt() {
        return startedAt != null;
    }

    public boolean hasFinishedAt() {
        return finishedAt != null;
    }

    public boolean isRunning() {
        // Example: startedAt set and finishedAt null gives true; both null gives false, and a
        // finish time without a start also gives false.
        return hasStartedAt() && !hasFinishedAt();
    }

    public boolean isAutoPause() {
        return autoPause != 0;
    }

    public int getAutoPause() {
        return autoPause;
    }

    public int getSportId() {
        return sportId;
    }

    public int getSlowMotion() {
        return slowMotion;
    }

    public boolean isSlowMotion() {
        return slowMotion == 1;
    }

    public Integer getPostId() {
        return postId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are only logged and do not change what is written.
        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug("Training", "writeToParcel " + flags);
        }
        // The write order is the contract with readFromParcel: id, serverId, userId, the three
        // times, pauseTotalTime, distance, segment, the three ints and postId.
        dest.writeSerializable(id);
        dest.writeSerializable(serverId);
        dest.writeLong(userId);
        dest.writeSerializable(startedAt);
        dest.writeSerializable(finishedAt);
        dest.writeSerializable(pausedAt);
        dest.writeLong(pauseTotalTime);
        dest.writeFloat(distance);
        dest.writeSerializable(segment);
        dest.writeInt(autoPause);
        dest.writeInt(sportId);
        dest.writeInt(slowMotion);
        dest.writeSerializable(postId);
    }
}
