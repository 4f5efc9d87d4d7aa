/*
 * Parcelable factory behind Item.CREATOR that rebuilds a snapshot Item from a Parcel or allocates
 * a typed Item array.
 */
package lv.scada.aerobia.settings;

import android.os.Parcel;
import android.os.Parcelable;

class BluetoothSensorSettingsItemCreator implements Parcelable.Creator<BluetoothSensorSettingsSnapshot.Item> {

    @Override
    public BluetoothSensorSettingsSnapshot.Item createFromParcel(Parcel in) {
        // Delegates to the Item(Parcel) constructor, which reads a single int.
        return new BluetoothSensorSettingsSnapshot.Item(in);
    }

    @Override
    public BluetoothSensorSettingsSnapshot.Item[] newArray(int size) {
        return new BluetoothSensorSettingsSnapshot.Item[size];
    }   
}
