/*
 * Outcome of BluetoothSensorManager.disconnect: whether the device had a connection.
 */
package lv.scada.aerobia.sensor.bluetooth;

public enum CloseResult {
    ALREADY_CLOSED,
    SUCCESS
}
