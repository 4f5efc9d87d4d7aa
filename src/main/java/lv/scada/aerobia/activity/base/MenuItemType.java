/*
 * Enum of the menu entries that travels in a Parcel as one int, its ordinal; CREATOR rebuilds the
 * constant from that int.
 */
package lv.scada.aerobia.activity.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sliding menu entries. Parcelled by ordinal (MenuItemTypeCreator), so the constant order must not
 * change.
 */
public enum MenuItemType implements Parcelable {
    start,
    activities,
    trainings,
    settings,
    shutdown,
    logout;

    public static final Parcelable.Creator<MenuItemType> CREATOR = new MenuItemTypeCreator();

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
