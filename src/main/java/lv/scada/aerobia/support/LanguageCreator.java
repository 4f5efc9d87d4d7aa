/*
 * Rebuilds a Language from a parcel by reading one int and using it as an index into
 * Language.values(); an out-of-range int throws.
 */
package lv.scada.aerobia.support;

import android.os.Parcel;
import android.os.Parcelable;

class LanguageCreator implements Parcelable.Creator<Language> {
    @Override
    public Language createFromParcel(Parcel parcel) {
        return Language.values()[parcel.readInt()];
    }

    @Override
    public Language[] newArray(int size) {
        return new Language[size];
    }
}
