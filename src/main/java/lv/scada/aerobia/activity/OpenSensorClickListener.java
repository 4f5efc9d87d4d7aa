/*
 * Handles a start request for one sensor row: it records a tracking event, asks the row's manager
 * to connect the device, and maps the result to a log entry and, for an unknown device type or an
 * already open connection, an error dialog shown through the row's handler.
 */
package lv.scada.aerobia.activity;

import android.view.View;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.R;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.sensor.bluetooth.OpenResult;

class OpenSensorClickListener implements View.OnClickListener {
    final BluetoothSensorRow row;

    OpenSensorClickListener(BluetoothSensorRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Open Bluetooth sensor connection");
        // With no manager or Bluetooth disabled, only the tracking event happens, so the start
        // button that StartSensorClickListener already hid stays hidden.
        if (row.connection != null && row.connection.isBluetoothEnabled()) {
            OpenResult openResult = row.connection.connect(row.device);
            switch (openResult) {
                case UNKNOW_DEVICE:
                    AerobiaLog.error("SettingsBluetoothSensorsActivity", "Unable to open Bluetooth sensor connection: "
                            + row.device
                            + ". Reason: Unknow device");
                    row.showMessage(R.string.bluetooth_sensor_connection_error_unknown_device_type);
                    break;
                case ALREADY_OPENED:
                    AerobiaLog.error("SettingsBluetoothSensorsActivity", "Unable to open Bluetooth sensor connection: "
                            + row.device
                            + ". Reason: Already opened");
                    row.showMessage(R.string.bluetooth_sensor_connection_error_already_opened);
                    break;
                case SUCCESS:
                    AerobiaLog.info("SettingsBluetoothSensorsActivity", "Open Bluetooth sensor connection: "
                            + row.device);
                    break;
                // Other results are logged with their value but not shown to the user.
                default:
                    AerobiaLog.error("SettingsBluetoothSensorsActivity", "Unable to open Bluetooth sensor connection: "
                            + row.device
                            + ". Reason: Unknown state "
                            + openResult);
            }
        }
    }
}
