/*
 * Identifies a sensor by display name and hardware address, and is parcelable so it can ride in
 * broadcast intents. Equality and hash code use only the address, so two instances that differ
 * only in name are equal and collapse to one key in sets and maps.
 */
package lv.scada.aerobia.sensor.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import lv.scada.aerobia.log.AerobiaLog;

public class BluetoothSensorDevice implements Parcelable {

  public static final Parcelable.Creator<BluetoothSensorDevice> CREATOR =
      new BluetoothSensorDeviceCreator();
  final private String name;
  final private String address;


  public BluetoothSensorDevice(Parcel in) {
    name = in.readString();
    address = in.readString();
  }


  public BluetoothSensorDevice(final String name, final String address) {
    this.name = name;
    this.address = address;
  }


  public String getName() {
    return this.name;
  }


  public String getAddress() {
    return this.address;
  }


  @Override
  public int describeContents() {
    return 0;
  }


  @Override
  public boolean equals(Object o) {
    // A null address in this instance would make equals and hashCode throw NullPointerException.
    return o == this ||
        (o instanceof BluetoothSensorDevice && address.equals( ((BluetoothSensorDevice) o).address));
  }

  @Override
  public int hashCode() {
    return address.hashCode();
  }


  @Override
  public String toString() {
    // Produces text like "name @ address".
    return name + " @ " + address;
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (AerobiaLog.isDebugEnabled()) {
      AerobiaLog.debug(BluetoothSensorDevice.class.getSimpleName(), "writeToParcel " + flags);
    }
    // Order must match the parcel constructor: name first, then address.
    dest.writeString(name);
    dest.writeString(address);
  }
}
