/*
 * The Parcelable creator behind BluetoothSensorData.CREATOR: rebuilds readings through the parcel
 * constructor and allocates typed arrays, each via a public helper that can also be called
 * directly.
 */
package lv.scada.aerobia.sensor.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

class BluetoothSensorDataCreator implements Parcelable.Creator<BluetoothSensorData> {

  @Override
  public BluetoothSensorData createFromParcel(Parcel source) {
    return parse(source);
  }


  @Override
  public BluetoothSensorData[] newArray(int size) {
    return allocateArray(size);
  }


  public BluetoothSensorData parse(Parcel source) {
    return new BluetoothSensorData(source);
  }


  /**
   * Every slot starts as null until the caller fills it.
   */
  public BluetoothSensorData[] allocateArray(int size) {
    return new BluetoothSensorData[size];
  }
}
