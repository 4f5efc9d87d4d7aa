/*
 * Switches a sensor item to its disconnected look, showing start and hiding stop, then runs the
 * row's own stop listener with the item view.
 */
package lv.scada.aerobia.activity;

import android.view.View;
import android.widget.Button;

class StopSensorClickListener implements View.OnClickListener {
    final BluetoothSensorDeviceAdapter adapter;
    private final Button startButton;
    private final Button stopButton;
    private final BluetoothSensorRow row;
    private final View itemView;

    StopSensorClickListener(BluetoothSensorDeviceAdapter adapter, Button startButton, Button stopButton, BluetoothSensorRow row, View itemView) {
        this.adapter = adapter;
        this.startButton = startButton;
        this.stopButton = stopButton;
        this.row = row;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        // The buttons change before the disconnect attempt, so they stay switched even when the
        // row's listener does nothing.
        startButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);
        row.getStopListener().onClick(itemView);
    }
}
