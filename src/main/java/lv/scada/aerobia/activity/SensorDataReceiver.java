/*
 * Receives sensor data broadcasts and hands the device and its reading to the activity's
 * sendDeviceData; intents with any other action are ignored.
 */
package lv.scada.aerobia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorConnection;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorData;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorDevice;

class SensorDataReceiver extends BroadcastReceiver {
    final SettingsBluetoothSensorsActivity activity;

    SensorDataReceiver(SettingsBluetoothSensorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothSensorConnection.ACTION_DATA_CHANGED.equals(intent.getAction())) {
            // Both values come from the bluetoothSensorDevice and bluetoothSensorData extras; a
            // missing extra is forwarded as null.
            BluetoothSensorDevice device = (BluetoothSensorDevice) intent.getParcelableExtra("bluetoothSensorDevice");
            BluetoothSensorData data = (BluetoothSensorData) intent.getParcelableExtra("bluetoothSensorData");
            activity.sendDeviceData(device, data);
            return;
        }

    }
}
