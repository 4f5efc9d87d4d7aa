/*
 * Applies sensor-list events to the settings screen by message code: 0 fills the list with loaded
 * devices, 1 reports a load failure, 2 stores a device's new reading, 3 redraws the list and 4
 * shows an error dialog. The activity is held weakly, and messages arriving after it is gone or
 * finishing are dropped. Exceptions during handling are logged, not rethrown.
 */
package lv.scada.aerobia.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.R;
import lv.scada.aerobia.concurrent.RepeatingTask;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorData;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorDevice;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorManager;
import lv.scada.aerobia.settings.BluetoothSensorSettings;

class BluetoothSensorsHandler extends Handler {
    private final WeakReference<SettingsBluetoothSensorsActivity> activityRef;
    /**
     * Created on the first successful load and kept afterwards.
     */
    RepeatingTask refreshTimer;

    public BluetoothSensorsHandler(SettingsBluetoothSensorsActivity activity) {
        activityRef = new WeakReference<SettingsBluetoothSensorsActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        AerobiaLog.info("SettingsBluetoothSensorsActivity", "Receive a message: " + msg.what);
        SettingsBluetoothSensorsActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            switch (msg.what) {
                case 0:
                    // Change notifications are paused while rows are swapped, and the finally
                    // block sends a single notification even if adding rows throws.
                    activity.adapter.setNotifyOnChange(false);
                    try {
                        int count = activity.adapter.getCount();
                        if (count > 0) {
                            // A loading placeholder is only looked for as the last row, and it is
                            // removed before the device rows are appended.
                            BluetoothSensorRow row = (BluetoothSensorRow) activity.adapter.getItem(count - 1);
                            if (row.rowType == RowType.LOADING_ROW_TYPE) {
                                activity.adapter.remove(row);
                            }
                        }
                        BluetoothSensorSettings settings = msg.getData().getParcelable("bluetoothSensorDeviceSettings");
                        BluetoothSensorDevice[] devices = (BluetoothSensorDevice[]) msg.getData().getParcelableArray("bluetoothSensorDevices");
                        BluetoothSensorManager connection = AerobiaApplication.getBluetoothSensor();
                        for (BluetoothSensorDevice device : devices) {
                            BluetoothSensorRow _row = new BluetoothSensorRow(this, connection, device);
                            // Each new row's auto-connect flag comes from the settings sent with
                            // the message, looked up by device address.
                            _row.setChecked(settings.isAutoSensor(device.getAddress()));
                            activity.adapter.add(_row);
                        }
                    } finally {
                        activity.adapter.notifyDataSetChanged();
                    }

                    if (refreshTimer == null) {
                        // The null check means later load messages reuse the same timer instead of
                        // starting another.
                        refreshTimer = new TickTimer(this, new Handler(), 0l, 1000l, true);
                    }

                    return;
                case 1:
                    int count = activity.adapter.getCount();
                    if (count > 0) {
                        // Failure also drops the trailing placeholder, then shows a long toast and
                        // makes the list clickable again.
                        BluetoothSensorRow row = (BluetoothSensorRow) activity.adapter.getItem(count - 1);
                        if (row.rowType == RowType.LOADING_ROW_TYPE) {
                            activity.adapter.remove(row);
                        }
                    }
                    Toast.makeText(activity, activity.getString(R.string.global_loading_fail), Toast.LENGTH_LONG).show();
                    activity.listView.setClickable(true);
                    return;
                case 2:
                    BluetoothSensorDevice device = (BluetoothSensorDevice) msg.getData().getParcelable("bluetoothSensorDevice");
                    BluetoothSensorData data = (BluetoothSensorData) msg.getData().getParcelable("bluetoothSensorData");
                    int _count = activity.adapter.getCount();
                    for (int i = 0; i < _count; i++) {
                        BluetoothSensorRow row = (BluetoothSensorRow) activity.adapter.getItem(i);
                        // Only the first row whose device equals the sent device is updated;
                        // nothing is redrawn here, so the new value appears on the next message 3
                        // or other notification.
                        if (row.getDevice().equals(device)) {
                            row.setData(data);
                            break;
                        }

                    }
                    return;
                case 3:
                    activity.adapter.notifyDataSetChanged();
                    return;
                case 4:
                    int messageResId = msg.getData().getInt("messageResId");
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.global_caption_error);
                    builder.setMessage(activity.getString(messageResId));
                    // The OK button's listener is built from this handler.
                    builder.setPositiveButton(R.string.global_button_ok, new DismissDialogListener2(this));
                    builder.create().show();
                    return;
                default:
                    AerobiaLog.error("SettingsBluetoothSensorsActivity", "Unknown message: " + msg.what);
            }
        } catch (Exception e) {
            // Catching here keeps one failing message from affecting later ones; unknown codes are
            // only logged.
            AerobiaLog.error("SettingsBluetoothSensorsActivity", e, "Handler exception");
        }
    }

}
