/*
 * Read-only query over per-sensor auto flags that can also be passed through a Parcel.
 */
package lv.scada.aerobia.settings;

import android.os.Parcelable;

import java.util.Set;

public interface BluetoothSensorSettings extends Parcelable {
    public boolean isAutoSensor(String sensorName);
    public Set<String> getAutoSensorNames();
}
