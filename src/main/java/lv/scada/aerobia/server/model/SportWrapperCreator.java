/*
 * An Android Parcelable.Creator for SportWrapper. createFromParcel and newArray delegate to typed
 * helpers that call SportWrapper's Parcel constructor and allocate a SportWrapper array.
 */
package lv.scada.aerobia.server.model;

import android.os.Parcel;
import android.os.Parcelable;

class SportWrapperCreator implements Parcelable.Creator {

    public SportWrapper readFromParcel(Parcel p) {
        // The Parcel constructor has to read values in the same order they were written to the
        // Parcel.
        return new SportWrapper(p);
    }

    public SportWrapper[] createArray(int size) {
        return new SportWrapper[size];
    }

    @Override
    public Object createFromParcel(Parcel p) {
        return readFromParcel(p);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

}
