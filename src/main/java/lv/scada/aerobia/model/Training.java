package lv.scada.aerobia.model;

import android.os.Parcel;
import android.os.Parcelable;

import lv.scada.aerobia.log.AerobiaLog;

/**
 * Nullable Long and Integer fields go through writeSerializable so null survives the parcel.
 * Primitive fields are written directly.
 */
public class Training implements Parcelable {
    public static final Parcelable.Creator<Training> CREATOR = new TrainingCreator();

    private Long serverId;
    private Long localId;
    private long totalTime;
    private Long startedAt;
    private Long finishedAt;
    private Long pausedAt;
    private long lastUpdate;
    private float distance;
    private Integer calories;
    private int uploaded;
    private int status;
    private int visibility;
    private Integer typeId;

    public Training() {
    }

    public Training(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * The read order must match writeToParcel field for field, or values shift into the wrong
     * fields.
     */
    private void readFromParcel(Parcel parcel) {
        serverId = (Long) parcel.readSerializable();
        localId = (Long) parcel.readSerializable();
        totalTime = parcel.readLong();
        startedAt = (Long) parcel.readSerializable();
        finishedAt = (Long) parcel.readSerializable();
        pausedAt = (Long) parcel.readSerializable();
        lastUpdate = parcel.readLong();
        distance = parcel.readFloat();
        calories = (Integer) parcel.readSerializable();
        uploaded = parcel.readInt();
        status = parcel.readInt();
        visibility = parcel.readInt();
        typeId = (Integer) parcel.readSerializable();
    }

    public Long getServerId() {
        return serverId;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    /**
     * Stored as an int; isUploaded treats any nonzero value as uploaded.
     */
    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded ? 1 : 0;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    /**
     * Public is stored as 1 and not public as 0. isPublic is true only for exactly 1, so other
     * values passed to setVisibility count as not public.
     */
    public void setPublic(boolean aPublic) {
        visibility = aPublic ? 1 : 0;
    }

    public Long getStartedAt() {
        return startedAt;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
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

    public long getLastUpdate() {
        return lastUpdate;
    }

    public float getDistance() {
        return distance;
    }

    public Integer getCalories() {
        return calories;
    }

    public long getTotalTime() {
        return totalTime;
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

    /**
     * Running means started and not finished. A set pausedAt does not change this.
     */
    public boolean isRunning() {
        return hasStartedAt() && !hasFinishedAt();
    }

    public boolean isUploaded() {
        return uploaded != 0;
    }

    public int getUploaded() {
        return uploaded;
    }

    public int getStatus() {
        return status;
    }

    public int getVisibility() {
        return visibility;
    }

    public boolean isPublic() {
        return visibility == 1;
    }

    public Integer getTypeId() {
        return typeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The guard avoids building the log string when debug logging is off.
        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug("Training", "writeToParcel " + flags);
        }
        dest.writeSerializable(serverId);
        dest.writeSerializable(localId);
        dest.writeLong(totalTime);
        dest.writeSerializable(startedAt);
        dest.writeSerializable(finishedAt);
        dest.writeSerializable(pausedAt);
        dest.writeLong(lastUpdate);
        dest.writeFloat(distance);
        dest.writeSerializable(calories);
        dest.writeInt(uploaded);
        dest.writeInt(status);
        dest.writeInt(visibility);
        dest.writeSerializable(typeId);
    }
}
