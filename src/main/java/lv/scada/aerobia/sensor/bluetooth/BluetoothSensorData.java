/*
 * An immutable heart-rate reading paired with the wall-clock time it stands for. It travels inside
 * broadcast intents as a Parcelable, written as the long timestamp followed by the int rate.
 */
package lv.scada.aerobia.sensor.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import lv.scada.aerobia.log.AerobiaLog;

/**
 * Bluetooth sensor device data
 * 
 */
@SuppressWarnings("boxing")
public class BluetoothSensorData implements Parcelable {
  public static final Parcelable.Creator<BluetoothSensorData> CREATOR =
      new BluetoothSensorDataCreator();
  private final long timestamp;
  private final int heartRate;


  public BluetoothSensorData(final long timestamp, final int heartRate) {
    this.timestamp = timestamp;
    this.heartRate = heartRate;
  }


  /**
   * Must read the fields in the same order writeToParcel writes them.
   */
  public BluetoothSensorData(Parcel in) {
    timestamp = in.readLong();
    heartRate = in.readInt();
  }


  /**
   * A reading counts as fresh for 5000 ms past its timestamp, compared with
   * System.currentTimeMillis. A timestamp of 10000 is fresh through 14999 and stale from 15000 on.
   */
  public boolean isFresh() {
    long bluetoothSensorDataTimeout = 5000;
    return timestamp + bluetoothSensorDataTimeout > System.currentTimeMillis();
  }


  public int getHeartRate() {
    return heartRate;
  }


  @Override
  public int describeContents() {
    return 0;
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (AerobiaLog.isDebugEnabled()) {
      AerobiaLog.debug(BluetoothSensorData.class.getSimpleName(), "writeToParcel " + flags);
    }
    dest.writeLong(timestamp);
    dest.writeInt(heartRate);
  }
}
