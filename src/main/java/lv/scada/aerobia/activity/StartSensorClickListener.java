/*
 * Switches a sensor item to its connected look, hiding start and showing stop, then runs the row's
 * own start listener with the item view.
 */
package lv.scada.aerobia.activity;

import android.view.View;
import android.widget.Button;

class StartSensorClickListener implements View.OnClickListener {
    final BluetoothSensorDeviceAdapter adapter;
    private final Button startButton;
    private final Button stopButton;
    private final BluetoothSensorRow row;
    private final View itemView;

    StartSensorClickListener(BluetoothSensorDeviceAdapter adapter, Button startButton, Button stopButton, BluetoothSensorRow row, View itemView) {
        this.adapter = adapter;
        this.startButton = startButton;
        this.stopButton = stopButton;
        this.row = row;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        // The buttons change before the connect attempt, so they stay switched even when the row's
        // listener does nothing.
        startButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        row.getStartListener().onClick(itemView);
    }
}
