/*
 * Caches the child views of one sensor list item, looking each up by id on first request and
 * returning the stored reference afterwards, so binding a recycled view again skips findViewById.
 */
package lv.scada.aerobia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import lv.scada.aerobia.R;

class BluetoothSensorViewHolder {
    /**
     * Item root that every lookup runs against; it is fixed for the holder's lifetime, so the
     * holder belongs to the view it was made for.
     */
    private final View view;
    /**
     * Each child field stays null until its getter first runs; a null from findViewById is not
     * cached, so the lookup repeats on the next call.
     */
    private TextView titleView;
    private TextView valueView;
    private TextView stateView;
    private CheckBox autoCheckBox;
    private Button startButton;
    private Button stopButton;
    private View layout;

    public BluetoothSensorViewHolder(View view) {
        this.view = view;
    }

    public TextView getTitleView() {
        if (titleView == null) {
            titleView = (TextView) view.findViewById(R.id.bluetooth_sensor_device_list_adapter_title);
        }
        return titleView;
    }

    public TextView getValueView() {
        if (valueView == null) {
            valueView = (TextView) view.findViewById(R.id.bluetooth_sensor_device_list_adapter_value);
        }
        return valueView;
    }

    public TextView getStateView() {
        if (stateView == null) {
            stateView = (TextView) view.findViewById(R.id.bluetooth_sensor_device_list_adapter_state);
        }
        return stateView;
    }

    public CheckBox getAutoCheckBox() {
        if (autoCheckBox == null) {
            autoCheckBox = (CheckBox) view.findViewById(R.id.bluetooth_sensor_device_list_adapter_auto);
        }
        return autoCheckBox;
    }

    public Button getStartButton() {
        if (startButton == null) {
            startButton = (Button) view.findViewById(R.id.bluetooth_sensor_device_list_adapter_start);
        }
        return startButton;
    }

    public Button getStopButton() {
        if (stopButton == null) {
            stopButton = (Button) view.findViewById(R.id.bluetooth_sensor_device_list_adapter_stop);
        }
        return stopButton;
    }

    public View getLayout() {
        if (layout == null) {
            layout = view.findViewById(R.id.bluetooth_sensor_device_list_adapter_layout);
        }
        return layout;
    }
}
