/*
 * Rebuilds ActivityWrapper objects and arrays for Android's Parcelable machinery, where the raw
 * Creator methods forward to typed helpers that call the Parcel constructor.
 */
package lv.scada.aerobia.server.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ActivityWrapperCreator
 * <p/>
 * Creates ActivityWrapper instances from a Parcel.
 */
class ActivityWrapperCreator implements Parcelable.Creator {

    public ActivityWrapper readFromParcel(Parcel in) {
        return new ActivityWrapper(in);
    }

    public ActivityWrapper[] createArray(int size) {
        return new ActivityWrapper[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        // Returns Object because the raw, ungeneric Creator interface is implemented.
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
