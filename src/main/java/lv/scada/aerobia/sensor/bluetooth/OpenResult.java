/*
 * Outcome of BluetoothSensorManager.connect: no parser for the name, a duplicate, or created.
 */
package lv.scada.aerobia.sensor.bluetooth;

public enum OpenResult {
    UNKNOW_DEVICE,
    ALREADY_OPENED,
    SUCCESS
}
