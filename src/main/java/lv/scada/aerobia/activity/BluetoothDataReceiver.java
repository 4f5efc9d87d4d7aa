package lv.scada.aerobia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorConnection;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorData;

class BluetoothDataReceiver extends BroadcastReceiver {
  final TrainingActivity activity;

  BluetoothDataReceiver( TrainingActivity activity ) {
    this.activity = activity;
  }

  @Override
  public void onReceive( Context context, Intent intent ) {
    // Other actions are ignored.
    if( BluetoothSensorConnection.ACTION_DATA_CHANGED.equals( intent.getAction() ) ) {
      // getParcelableExtra returns null when the extra is absent, and that null is passed on to
      // setSensorData unchanged.
      BluetoothSensorData data = intent.getParcelableExtra( "bluetoothSensorData" );
      activity.setSensorData( data );
    }
  }
}
