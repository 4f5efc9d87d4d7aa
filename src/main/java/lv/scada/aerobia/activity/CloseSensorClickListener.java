/*
 * Handles a stop request for one sensor row: it records a tracking event, asks the row's manager
 * to disconnect the device, and turns the result into a log entry and, for an already closed
 * connection, an error dialog shown through the row.
 */
package lv.scada.aerobia.activity;

import android.view.View;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.R;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.sensor.bluetooth.CloseResult;

class CloseSensorClickListener implements View.OnClickListener {
    final BluetoothSensorRow row;

    CloseSensorClickListener(BluetoothSensorRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Close Bluetooth sensor connection");
        // The tracking event is sent regardless; with no manager or Bluetooth disabled, the click
        // does nothing else.
        if (row.connection != null && row.connection.isBluetoothEnabled()) {
            CloseResult closeResult = row.connection.disconnect(row.device);
            switch (closeResult) {
                case ALREADY_CLOSED:
                    AerobiaLog.error("SettingsBluetoothSensorsActivity", "Unable to close Bluetooth sensor connection: "
                            + row.device
                            + ". Reason: Already closed");
                    row.showMessage(R.string.bluetooth_sensor_connection_error_already_closed);
                    break;
                case SUCCESS:
                    AerobiaLog.info("SettingsBluetoothSensorsActivity", "Close Bluetooth sensor connection: "
                            + row.device);
                    break;
                // Any other result is only logged with its value, and the user sees no message.
                default:
                    AerobiaLog.error("SettingsBluetoothSensorsActivity", "Unable to close Bluetooth sensor connection: "
                            + row.device
                            + ". Reason: Unknown state "
                            + closeResult);
            }
        }
    }
}
