/*
 * Models one activity entry as a mutable bean that can also travel inside an Android Parcel: its
 * user, workout, sport, like and comment counts, and creation time. Setters fill the fields.
 * readFromParcel and writeToParcel move them in one fixed order, and the shared CREATOR rebuilds
 * instances through the Parcel constructor. toString prints every field.
 */
package lv.scada.aerobia.server.model;

import android.os.Parcel;
import android.os.Parcelable;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.util.TinyCalendar;

public class ActivityWrapper implements Parcelable {

    private int id;
    private String type;

    /**
     * The user id is an int, while name, gender and avatar are strings and may be null.
     */
    private int userId;
    private String userName;
    private String userGender;
    private String userAvatar;

    /**
     * Workout distance and duration are floats and travel through the parcel as floats.
     */
    private int workoutId;
    private float workoutDistance;
    private float workoutDuration;
    private String workoutStatus;

    private int sportId;
    private String sportActionType;
    private String sportActionText;
    /**
     * sportDistance is text, unlike the float workoutDistance, and is copied as a string.
     */
    private String sportDistance;

    /**
     * liked and commentable are strings, not booleans, and are copied to and from the parcel as
     * text.
     */
    private int likesCount;
    private String liked;
    private int commentsCount;
    private String commentable;

    /**
     * createdAt is a nested Parcelable, which Parcel writes and reads back as null when it is
     * unset.
     */
    private TinyCalendar createdAt;

    /**
     * Parcelling to Parcel Part
     */

    public static final Parcelable.Creator<ActivityWrapper> CREATOR
            = new ActivityWrapperCreator();

    /**
     * Leaves numbers at zero, and strings and createdAt at null, until the setters run.
     */
    public ActivityWrapper() {
        // defaults
    }

    /**
     * Called by ActivityWrapperCreator to rebuild an instance from a parcel.
     */
    public ActivityWrapper(Parcel input) {
        readFromParcel(input);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel writes them. A Parcel carries no
     * field names, so adding, removing or moving a field on one side without the other shifts
     * every later value. For example, an int could be read where a string was written.
     */
    private void readFromParcel(Parcel out) {
        setId(out.readInt());
        setType(out.readString());
        setUserId(out.readInt());
        setUserName(out.readString());
        setUserGender(out.readString());
        setUserAvatar(out.readString());
        setWorkoutId(out.readInt());
        setWorkoutDistance(out.readFloat());
        setWorkoutDuration(out.readFloat());
        setWorkoutStatus(out.readString());
        setSportId(out.readInt());
        setSportActionType(out.readString());
        setSportActionText(out.readString());
        setSportDistance(out.readString());
        setLikesCount(out.readInt());
        setLiked(out.readString());
        setCommentsCount(out.readInt());
        setCommentable(out.readString());
        // Passing the TinyCalendar class loader lets the parcel find that type's creator, and the
        // cast matches what writeToParcel stores.
        setCreatedAt((TinyCalendar) out.readParcelable(TinyCalendar.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The flags message is built only when debug logging is on.
        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug(ActivityWrapper.class.getSimpleName(), "writeToParcel " + flags);
        }
        // Fields and getters are mixed here, but the getters return the fields unchanged, so the
        // written values are the same either way.
        out.writeInt(id);
        out.writeString(type);
        out.writeInt(getUserId());
        out.writeString(getUserName());
        out.writeString(getUserGender());
        out.writeString(getUserAvatar());
        out.writeInt(getWorkoutId());
        out.writeFloat(getWorkoutDistance());
        out.writeFloat(workoutDuration);
        out.writeString(workoutStatus);
        out.writeInt(getSportId());
        out.writeString(getSportActionType());
        out.writeString(getSportActionText());
        out.writeString(sportDistance);
        out.writeInt(likesCount);
        out.writeString(liked);
        out.writeInt(commentsCount);
        out.writeString(commentable);
        // flags are handed on so the nested calendar is written under the same conditions as this
        // object.
        out.writeParcelable(getCreatedAt(), flags);
    }

    @Override
    public String toString() {
        // Prints all nineteen fields in parcel order, with null values shown as null.
        final StringBuilder sb = new StringBuilder("Activity {");
        sb.append("id: ").append(id).append(", ");
        sb.append("type: ").append(type).append(", ");
        sb.append("userId: ").append(getUserId()).append(", ");
        sb.append("userName: ").append(getUserName()).append(", ");
        sb.append("userGender: ").append(getUserGender()).append(", ");
        sb.append("userAvatar: ").append(getUserAvatar()).append(", ");
        sb.append("workoutId: ").append(getWorkoutId()).append(", ");
        sb.append("workoutDistance: ").append(getWorkoutDistance()).append(", ");
        sb.append("workoutDuration: ").append(getWorkoutDuration()).append(", ");
        sb.append("workoutStatus: ").append(workoutStatus).append(", ");
        sb.append("sportId: ").append(getSportId()).append(", ");
        sb.append("sportActionType: ").append(getSportActionType()).append(", ");
        sb.append("sportActionText: ").append(getSportActionText()).append(", ");
        sb.append("sportDistance: ").append(sportDistance).append(", ");
        sb.append("likesCount: ").append(likesCount).append(", ");
        sb.append("liked: ").append(liked).append(", ");
        sb.append("commentsCount: ").append(commentsCount).append(", ");
        sb.append("commentable: ").append(commentable).append(", ");
        sb.append("createdAt: ").append(getCreatedAt());
        sb.append("}");

        return sb.toString();
    }

    /**
     * Getters and Setters Part
     */

    public int getUserId() {
        return userId;
    }

    /**
     * Setters store their arguments with no checks, so negative distances or null strings are kept
     * as given.
     */
    public void setWorkoutDistance(final float workoutDistance) {
        this.workoutDistance = workoutDistance;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setCreatedAt(final TinyCalendar createdAt) {
        this.createdAt = createdAt;
    }

    public String getUserName() {
        return userName;
    }

    public void setWorkoutDuration(final float workoutDuration) {
        this.workoutDuration = workoutDuration;
    }

    public void setUserId(final int userId) {
        this.userId = userId;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(final String userGender) {
        this.userGender = userGender;
    }

    public void setWorkoutId(final int workoutId) {
        this.workoutId = workoutId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(final String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setSportId(final int sportId) {
        this.sportId = sportId;
    }

    public int getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutStatus(final String workoutStatus) {
        this.workoutStatus = workoutStatus;
    }

    public void setLikesCount(final int likesCount) {
        this.likesCount = likesCount;
    }

    public float getWorkoutDistance() {
        return workoutDistance;
    }

    public void setSportActionType(final String sportActionType) {
        this.sportActionType = sportActionType;
    }

    public void setCommentsCount(final int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public float getWorkoutDuration() {
        return workoutDuration;
    }

    public void setSportActionText(final String sportActionText) {
        this.sportActionText = sportActionText;
    }

    public int getSportId() {
        return sportId;
    }

    public void setSportDistance(final String sportDistance) {
        this.sportDistance = sportDistance;
    }

    public String getSportActionType() {
        return sportActionType;
    }

    public void setLiked(final String liked) {
        this.liked = liked;
    }

    public String getSportActionText() {
        return sportActionText;
    }

    public void setCommentable(final String commentable) {
        this.commentable = commentable;
    }

    public TinyCalendar getCreatedAt() {
        return createdAt;
    }

}
