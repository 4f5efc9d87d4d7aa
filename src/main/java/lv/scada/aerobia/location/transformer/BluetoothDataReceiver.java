/*
 * Broadcast receiver that passes each sensor reading, carried in the intent extra named
 * bluetoothSensorData, to the transformer's locked list. The next waypoint built averages the
 * fresh heart rates from that list.
 */
package lv.scada.aerobia.location.transformer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorConnection;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorData;

class BluetoothDataReceiver extends BroadcastReceiver {
	final AbstractLocationTransformer transformer;

	BluetoothDataReceiver(AbstractLocationTransformer transformer) {
		this.transformer = transformer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Intents with any other action are ignored.
		if (BluetoothSensorConnection.ACTION_DATA_CHANGED.equals(intent
		        .getAction())) {
			BluetoothSensorData bluetoothSensorData = intent
			        .getParcelableExtra("bluetoothSensorData");
			transformer.addBluetoothData(bluetoothSensorData);
		}
	}

}
