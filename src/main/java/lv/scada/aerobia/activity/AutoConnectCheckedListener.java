/*
 * Keeps a sensor row's auto-connect flag and its manual start and stop buttons in step when the
 * auto-connect checkbox is toggled.
 */
package lv.scada.aerobia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

class AutoConnectCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BluetoothSensorDeviceAdapter adapter;
    private final BluetoothSensorRow row;
    private final Button startButton;
    private final Button stopButton;

    AutoConnectCheckedListener(BluetoothSensorDeviceAdapter adapter, BluetoothSensorRow row, Button startButton, Button stopButton) {
        this.adapter = adapter;
        this.row = row;
        this.startButton = startButton;
        this.stopButton = stopButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The flag is stored on the row so the adapter can restore the checkbox when the item view
        // is bound again.
        row.setChecked(isChecked);
        // With auto-connect on, both manual buttons are hidden; with it off, the one matching the
        // connection state shows: start when disconnected, otherwise stop.
        if (isChecked) {
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
        }
        else if (SettingsBluetoothSensorsActivity.isDisconnected(row)) {
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        }
        else {
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
        }
    }
}
