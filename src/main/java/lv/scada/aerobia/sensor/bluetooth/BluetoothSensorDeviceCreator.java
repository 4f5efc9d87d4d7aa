/*
 * Parcelable creator that rebuilds a BluetoothSensorDevice through its Parcel-reading constructor
 * and allocates typed arrays for Android's parceling framework.
 */
package lv.scada.aerobia.sensor.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

class BluetoothSensorDeviceCreator implements Parcelable.Creator<BluetoothSensorDevice> {
    @Override
    public BluetoothSensorDevice createFromParcel(Parcel in) {
        return new BluetoothSensorDevice(in);
    }

    @Override
    public BluetoothSensorDevice[] newArray(int size) {
        return new BluetoothSensorDevice[size];
    }
}
