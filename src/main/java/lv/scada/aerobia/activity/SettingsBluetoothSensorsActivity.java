/*
 * Screen that lists bonded Bluetooth sensors through BluetoothSensorDeviceAdapter, starting with a
 * single loading row. Every change to the list goes through BluetoothSensorsHandler as a Message.
 * loadDevices posts what=0 or what=1 from onCreate, and sendDeviceData posts what=2 with each
 * reading. The ACTION_DATA_CHANGED receiver is registered only between onResume and onPause.
 * onDestroy cancels the handler's refresh timer, and OK walks the adapter to gather each data
 * row's checkbox into the saved snapshot.
 */
package lv.scada.aerobia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.OkActionActivity;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorConnection;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorData;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorDevice;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorManager;
import lv.scada.aerobia.sensor.bluetooth.ConnectionState;
import lv.scada.aerobia.settings.BluetoothSensorSettingsSnapshot;
import lv.scada.aerobia.settings.BluetoothSensorSettingsStorage;

/**
 * Lists the bonded Bluetooth sensors with their state and heart rate. Each row connects or
 * disconnects its sensor at once; OK stores the rows' auto-connect flags, keyed by device address,
 * which BluetoothSensorManager reads at training start.
 */
public class SettingsBluetoothSensorsActivity extends OkActionActivity {

	LayoutInflater inflater;
	ListView listView;
	/**
	 * Starts with only the loading row; onOkAction reads every row back from it.
	 */
	BluetoothSensorDeviceAdapter adapter;

	/**
	 * Created with the activity, so it exists before onCreate posts the first message.
	 */
	private final BluetoothSensorsHandler handler = new BluetoothSensorsHandler(this);
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Receiver for ACTION_DATA_CHANGED, registered in onResume and removed in onPause.
	 */
	private BroadcastReceiver sensorReceiver;

	public SettingsBluetoothSensorsActivity() {
		super(R.string.settings_bluetooth_sensors_caption);
	}

	/**
	 * A row without a manager counts as disconnected.
	 */
	static boolean isDisconnected(BluetoothSensorRow row) {
		BluetoothSensorManager connection = row.getConnection();
		// Only the DISCONNECT state counts; any other state the manager reports makes the row
		// count as not disconnected.
		return connection == null || connection.getConnectionState(row.getDevice()) == ConnectionState.DISCONNECT;
	}

	/**
	 * Posts what=2, which stores the reading on the device's row; the next tick redraws it.
	 */
	void sendDeviceData(BluetoothSensorDevice device, BluetoothSensorData data) {
		// Message.obtain takes a pooled message; the device and the reading travel as parcelables
		// in its data bundle.
		Message message = Message.obtain();
		message.what = 2;
		Bundle bundle = new Bundle();
		bundle.putParcelable("bluetoothSensorDevice", device);
		bundle.putParcelable("bluetoothSensorData", data);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * Posts what=0 with the bonded sensors and the stored flags, or what=1 when the device has no
	 * Bluetooth manager.
	 */
	private void loadDevices() {
		// Null when the device has no Bluetooth sensor manager.
		BluetoothSensorManager connection = AerobiaApplication.getBluetoothSensor();
		Message message = Message.obtain();
		if (connection != null) {
			List<BluetoothSensorDevice> devices = connection.getPairedDevices();
			message.what = 0;
			Bundle bundle = new Bundle();
			// The stored flags travel with the devices, so the handler can pre-check each row.
			bundle.putParcelable("bluetoothSensorDeviceSettings", BluetoothSensorSettingsStorage.load());
			// The list becomes an array because a Bundle stores parcelable arrays, not lists.
			bundle.putParcelableArray("bluetoothSensorDevices", devices.toArray(new BluetoothSensorDevice[devices.size()]));
			message.setData(bundle);
		} else {
			message.what = 1;
		}
		handler.sendMessage(message);
	}

	@Override
	protected void onOkAction() {
		// Keyed by address, so a device listed twice keeps only its last row's flag.
		Map<String, BluetoothSensorSettingsSnapshot.Item> items = new HashMap<String, BluetoothSensorSettingsSnapshot.Item>();
		for (int i = 0; i < adapter.getCount(); i++) {
			BluetoothSensorRow row = adapter.getItem(i);
			// Only DATA_ROW_TYPE rows carry a device; the loading row and any other kind are
			// skipped.
			if (row.getRowType() == RowType.DATA_ROW_TYPE) {
				items.put(row.getDevice().getAddress(), new BluetoothSensorSettingsSnapshot.Item(row.isChecked()));
			}
		}
		// The snapshot holds only the devices in the list at this moment.
		BluetoothSensorSettingsStorage.save(new BluetoothSensorSettingsSnapshot(items));
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition has to follow finish to affect the closing animation.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {
		AerobiaLifecycle.getInstance().pauseLifecycle();
		super.onBackPressed();
	}

	@Override
	protected void onUserLeaveHint() {
		AerobiaLifecycle.getInstance().pauseLifecycle();
		super.onUserLeaveHint();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_bluetooth_sensors_activity);
		this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.listView = (ListView) findViewById(R.id.settings_bluetooth_sensors_list);
		this.adapter = new BluetoothSensorDeviceAdapter(this, this, R.layout.bluetooth_sensor_device_list_loaded_item,
				R.id.bluetooth_sensor_device_list_adapter_title, new ArrayList<BluetoothSensorRow>());
		this.listView.setAdapter(adapter);

		// The loading row stays until the handler gets the devices.
		this.adapter.add(new BluetoothSensorRow(handler));

		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// The receiver takes this activity so it can post readings back to it.
		sensorReceiver = new SensorDataReceiver(this);

		loadDevices();
	}

	@Override
	protected void onDestroy() {
		// The refresh timer exists once the devices are loaded.
		if (handler.refreshTimer != null) {
			handler.refreshTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Unregistered on pause, so readings reach the list only while the screen is in front.
		localBroadcastManager.unregisterReceiver(sensorReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothSensorConnection.ACTION_DATA_CHANGED);
		localBroadcastManager.registerReceiver(sensorReceiver, filter);
		AerobiaLifecycle.getInstance().resumeLifecycle();
	}
}
