/*
 * Holds one sport type's details and can pass through an Android Parcel: a numeric id plus a name,
 * icon, white icon, distance, dimension, calories and most-used value, all as strings.
 * writeToParcel and readFromParcel keep one fixed field order, and CREATOR uses the Parcel
 * constructor to rebuild instances. toString lists every field.
 */
package lv.scada.aerobia.server.model;

import android.os.Parcel;
import android.os.Parcelable;

import lv.scada.aerobia.log.AerobiaLog;

/**
 * Sport model holds info about a particular sport type.
 */
public class SportWrapper implements Parcelable {

    /**
     * Only id is numeric. distance, calories and mostUsed are kept as text and never parsed here,
     * so callers get the strings exactly as they were set.
     */
    private int id;
    private String name;
    private String icon;
    private String whiteIcon;
    private String distance;
    private String dimension;
    private String calories;
    private String mostUsed;

    /**
     * Parcelling to Parcel Part
     */

    public static final Parcelable.Creator<SportWrapper> CREATOR
            = new SportWrapperCreator();

    /**
     * Leaves id at zero and every string null until the setters run.
     */
    public SportWrapper() {
    }

    public SportWrapper(Parcel input) {
        readFromParcel(input);
    }

    /**
     * Reads in the order writeToParcel writes: the id int, then seven strings. Because those seven
     * reads are all strings, reordering one side would move values between fields without any
     * error.
     */
    private void readFromParcel(Parcel out) {
        setId(out.readInt());
        setName(out.readString());
        setIcon(out.readString());
        setWhiteIcon(out.readString());
        setDistance(out.readString());
        setDimension(out.readString());
        setCalories(out.readString());
        setMostUsed(out.readString());
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, hence zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The flags message is built only when debug logging is enabled.
        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug(SportWrapper.class.getSimpleName(), "writeToParcel " + flags);
        }
        // Writes through the getters, which return the fields unchanged.
        out.writeInt(getId());
        out.writeString(getName());
        out.writeString(getIcon());
        out.writeString(getWhiteIcon());
        out.writeString(getDistance());
        out.writeString(getDimension());
        out.writeString(getCalories());
        out.writeString(getMostUsed());
    }

    @Override
    public String toString() {
        // Fields appear in the same order as in the parcel.
        final StringBuilder sb = new StringBuilder("Sport {");
        sb.append("id: ").append(getId()).append(", ");
        sb.append("name: ").append(getName()).append(", ");
        sb.append("icon: ").append(getIcon()).append(", ");
        sb.append("whiteIcon: ").append(getWhiteIcon()).append(", ");
        sb.append("distance: ").append(getDistance()).append(", ");
        sb.append("dimension: ").append(getDimension()).append(", ");
        sb.append("calories: ").append(getCalories()).append(", ");
        sb.append("mostUsed: ").append(getMostUsed());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Getters and Setters Part
     */

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setWhiteIcon(final String whiteIcon) {
        this.whiteIcon = whiteIcon;
    }

    public String getWhiteIcon() {
        return whiteIcon;
    }

    public void setDistance(final String distance) {
        this.distance = distance;
    }

    public String getDistance() {
        return distance;
    }

    public void setDimension(final String dimension) {
        this.dimension = dimension;
    }

    public String getDimension() {
        return dimension;
    }

    public void setCalories(final String calories) {
        this.calories = calories;
    }

    public String getCalories() {
        return calories;
    }

    public void setMostUsed(final String mostUsed) {
        this.mostUsed = mostUsed;
    }

    public String getMostUsed() {
        return mostUsed;
    }
}
