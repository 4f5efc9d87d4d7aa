/*
 * Renders the sensor list, turning each BluetoothSensorRow into either a loading placeholder or a
 * device item with name, connection state, heart rate and controls. Device items reuse recycled
 * views through a BluetoothSensorViewHolder kept in the view's tag. Each bind attaches new start,
 * stop and auto-connect listeners tied to that row. Only device rows are enabled for selection.
 */
package lv.scada.aerobia.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import java.util.List;

import lv.scada.aerobia.R;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorData;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorDevice;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorHelper;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorManager;
import lv.scada.aerobia.sensor.bluetooth.ConnectionState;

class BluetoothSensorDeviceAdapter extends ArrayAdapter<BluetoothSensorRow> {
    final SettingsBluetoothSensorsActivity activity;

    public BluetoothSensorDeviceAdapter(SettingsBluetoothSensorsActivity activity, Context context, int resource, int textViewResourceId, List rows) {
        super(context, resource, textViewResourceId, rows);
        this.activity = activity;
    }

    /**
     * A null holder means the view was just inflated, so one is created and stored in the tag for
     * later binds.
     */
    private void bindView(BluetoothSensorViewHolder holder, View convertView, BluetoothSensorRow row) {
        if (holder == null) {
            holder = new BluetoothSensorViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.getLayout().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.border_bottom));

        BluetoothSensorDevice device = row.getDevice();
        holder.getTitleView().setText(device.getName());

        Button startButton = holder.getStartButton();
        Button stopButton = holder.getStopButton();
        // Listeners are replaced on every bind because a recycled view may have shown a different
        // row before.
        startButton.setOnClickListener(new StartSensorClickListener(this, startButton, stopButton, row, convertView));
        stopButton.setOnClickListener(new StopSensorClickListener(this, startButton, stopButton, row, convertView));
        holder.getAutoCheckBox().setOnCheckedChangeListener(new AutoConnectCheckedListener(this, row, startButton, stopButton));
        // The listener is attached first, so if the restored flag differs from the checkbox's
        // current state, the new listener runs and sets the buttons for this row.
        holder.getAutoCheckBox().setChecked(row.isChecked());

        BluetoothSensorManager connection = row.getConnection();
        // With no manager or Bluetooth disabled, the state shows the unknown-value text and the
        // buttons keep whatever visibility they last had.
        if (connection != null && connection.isBluetoothEnabled()) {
            ConnectionState state = connection.getConnectionState(device);
            String startStopText = BluetoothSensorHelper.getConnectionStateText(activity.getResources(), state);
            if (state == ConnectionState.CONNECT) {
                int attempts = connection.getConnectionAttempts(device);
                // The attempt text is added only from the second try on; for example 3 attempts
                // gives the connect text followed by the attempt text for 3.
                if (attempts > 1) {
                    startStopText = startStopText + " " + BluetoothSensorHelper.getConnectionAttemptText(activity.getResources(), attempts);
                }
            }
            holder.getStateView().setText(startStopText);

            // When auto-connect is checked, the buttons are left as they are here.
            if (!row.isChecked()) {
                if (SettingsBluetoothSensorsActivity.isDisconnected(row)) {
                    startButton.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.GONE);
                }
                else {
                    startButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            holder.getStateView().setText(activity.getResources().getString(R.string.global_value_unknown));
        }

        BluetoothSensorData data = row.getData();
        // Heart rate appears only for fresh data; stale or missing data shows the unknown-value
        // text.
        if (data != null && data.isFresh()) {
            holder.getValueView().setText(data.getHeartRate() + "");
        }
        else {
            holder.getValueView().setText(activity.getResources().getString(R.string.global_value_unknown));
        }

    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BluetoothSensorRow row = getItem(position);
        View rowView;
        switch (row.getRowType()) {
            case DATA_ROW_TYPE:
                // A recycled view is reused only if its tag is a device holder; a new inflation
                // has no tag yet, so bindView receives null and creates the holder.
                if (convertView == null || !(convertView.getTag() instanceof BluetoothSensorViewHolder)) {
                    convertView = activity.inflater.inflate(R.layout.bluetooth_sensor_device_list_loaded_item, null);
                }
                bindView((BluetoothSensorViewHolder) convertView.getTag(), convertView, row);
                rowView = convertView;
                break;
            case LOADING_ROW_TYPE:
                // Loading rows are inflated anew every time and never reuse convertView.
                rowView = activity.inflater.inflate(R.layout.bluetooth_sensor_device_list_loading_item, null);
                rowView.setTag(new LoadingViewHolder());
                break;
            default:
                rowView = convertView;
        }
        return rowView;
    }

    @Override
    public boolean isEnabled(int position) {
        BluetoothSensorRow row = getItem(position);
        return row.getRowType() == RowType.DATA_ROW_TYPE;
    }
}
