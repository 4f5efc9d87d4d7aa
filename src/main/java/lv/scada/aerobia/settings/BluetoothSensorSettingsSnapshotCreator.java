/*
 * Parcelable factory behind BluetoothSensorSettingsSnapshot.CREATOR: createFromParcel hands the
 * Parcel to the snapshot's Parcel constructor, which reads the names and then the Items, and
 * newArray allocates an empty typed array.
 */
package lv.scada.aerobia.settings;

import android.os.Parcel;
import android.os.Parcelable;

class BluetoothSensorSettingsSnapshotCreator implements Parcelable.Creator<BluetoothSensorSettingsSnapshot> {

    @Override
    public BluetoothSensorSettingsSnapshot createFromParcel(Parcel in) {
        return new BluetoothSensorSettingsSnapshot(in);
    }

    @Override
    public BluetoothSensorSettingsSnapshot[] newArray(int size) {
        return new BluetoothSensorSettingsSnapshot[size];
    }   
}
