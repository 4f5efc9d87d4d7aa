/*
 * Rebuilds WorkoutWrapper objects and arrays for Android's Parcelable machinery, where the raw
 * Creator methods forward to typed helpers that call the Parcel constructor.
 */
package lv.scada.aerobia.server.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WorkoutWrapperCreator
 * <p/>
 * Creates WorkoutWrapper instances from a Parcel.
 */
class WorkoutWrapperCreator implements Parcelable.Creator {

    public WorkoutWrapper readFromParcel(Parcel in) {
        return new WorkoutWrapper(in);
    }

    public WorkoutWrapper[] createArray(int size) {
        return new WorkoutWrapper[size];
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
