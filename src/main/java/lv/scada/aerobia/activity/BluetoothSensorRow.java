/*
 * Holds one entry of the sensor list: either a loading placeholder with no manager, device or
 * listeners, or a device row with its manager, device, latest reading, auto-connect flag and open
 * and close listeners. Error notices go to the screen's handler as message 4.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorData;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorDevice;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorManager;

class BluetoothSensorRow {
    final BluetoothSensorManager connection;
    final BluetoothSensorDevice device;
    final RowType rowType;
    private final BluetoothSensorsHandler viewHolderHandler;
    private final View.OnClickListener startListener;

    /**
     * Used for the loading placeholder; connection, device and both listeners stay null, so only
     * rows of DATA_ROW_TYPE carry a device.
     */
    public BluetoothSensorRow(BluetoothSensorsHandler viewHolderHandler) {
        this.viewHolderHandler = viewHolderHandler;
        this.connection = null;
        this.device = null;
        this.startListener = null;
        this.stopListener = null;
        this.rowType = RowType.LOADING_ROW_TYPE;
    }

    public BluetoothSensorRow(BluetoothSensorsHandler viewHolderHandler, BluetoothSensorManager connection, BluetoothSensorDevice device) {
        this.viewHolderHandler = viewHolderHandler;
        this.connection = connection;
        this.device = device;
        // Both listeners hold this row and act on its connection and device when start or stop is
        // pressed.
        this.startListener = new OpenSensorClickListener(this);
        this.stopListener = new CloseSensorClickListener(this);
        this.rowType = RowType.DATA_ROW_TYPE;
    }

    private final View.OnClickListener stopListener;

    /**
     * Latest reading, set by the handler when data for this device arrives; null until then.
     */
    private BluetoothSensorData data;
    private boolean checked;

    /**
     * Message 4 makes BluetoothSensorsHandler show an error dialog with the text of resId.
     */
    void showMessage(int resId) {
        Message message = Message.obtain();
        message.what = 4;
        Bundle bundle = new Bundle();
        bundle.putInt("messageResId", resId);
        message.setData(bundle);
        viewHolderHandler.sendMessage(message);
    }

    public RowType getRowType() {
        return rowType;
    }

    public void setData(BluetoothSensorData data) {
        this.data = data;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public BluetoothSensorManager getConnection() {
        return connection;
    }

    public BluetoothSensorDevice getDevice() {
        return device;
    }

    public BluetoothSensorData getData() {
        return data;
    }

    public boolean isChecked() {
        return checked;
    }

    public View.OnClickListener getStartListener() {
        return startListener;
    }

    public View.OnClickListener getStopListener() {
        return stopListener;
    }
}
