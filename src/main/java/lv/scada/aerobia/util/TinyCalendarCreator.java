/*
 * Parcelable creator that rebuilds a TinyCalendar through its Parcel constructor and allocates
 * typed arrays when Android unparcels.
 */
package lv.scada.aerobia.util;

import android.os.Parcel;
import android.os.Parcelable;

class TinyCalendarCreator implements Parcelable.Creator<TinyCalendar> {

    @Override
    public TinyCalendar createFromParcel(Parcel source) {
        return new TinyCalendar(source);
    }

    @Override
    public TinyCalendar[] newArray(int size) {
        return new TinyCalendar[size];
    }

}
