/*
 * Owns one connection to a Bluetooth sensor and is the public face of the machinery around it. The
 * constructor builds a ConnectionHandler and queues a connect right away, so the connection starts
 * on creation; disconnect only queues a stop. The handler and its jobs call back into the two
 * broadcast methods. These publish reconnect attempts and new readings through the app-local
 * broadcast manager, with the device under the "bluetoothSensorDevice" extra. State and attempt
 * count are read from the handler.
 */
package lv.scada.aerobia.sensor.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

import lv.scada.aerobia.log.AerobiaLog;

/**
 * Hardware connection state. Tries to read the Bluetooth socket stream and parse the incoming data
 * using the {@link #sink}.
 * 
 */
public class BluetoothSensorConnection {
  final BluetoothSensorDevice device;
  public static final String ACTION_DATA_CHANGED =
      BluetoothSensorConnection.class.getName() + ".BLUETOOTH_SENSOR_DATA_CHANGED";
  public static final String ACTION_RECONNECT =
      BluetoothSensorConnection.class.getName() + ".BLUETOOTH_SENSOR_RECONNECT";
  /**
   * Used only when the insecure RFCOMM channel cannot be obtained through reflection in
   * ConnectTask.createSocket.
   */
  static final UUID SERIAL_UUID = UUID.fromString("da0bf2f0-4624-11e3-8f96-0800200c9a66");
  private final android.support.v4.content.LocalBroadcastManager broadcastManager;
  final BluetoothAdapter adapter;
  final BluetoothMessageParser sink;
  private final ConnectionHandler handler;

/**
   * Schedules a connection to the given Bluetooth device
   * 
   * @param adapter Bluetooth adapter
   * @param device Bluetooth device to connect to
   * @param sink parser of the incoming data
   */
  public BluetoothSensorConnection(Context context, BluetoothAdapter adapter,
      BluetoothSensorDevice device, BluetoothMessageParser sink) {
    this.handler = new ConnectionHandler(this);
    broadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    this.adapter = adapter;
    this.device = device;
    this.sink = sink;
    // The connect is queued last, after every field the handler reads is set. False means the
    // message could not be queued, and then no connection attempt is ever made.
    if (!handler.sendConnect(/* delay= */0)) {
      AerobiaLog.error(BluetoothSensorConnection.class.getSimpleName(),
          "Unable to schedule Bluetooth connect");
    }
  }


  /**
   * Receivers get the device plus "attempt", the count of reconnects since the last successful
   * connect, starting at 1.
   */
  void sendReconnectBroadcast(int attempts) {
    Intent intent = new Intent();
    intent.setAction(ACTION_RECONNECT);
    intent.putExtra("bluetoothSensorDevice", device);
    intent.putExtra("attempt", attempts);
    broadcastManager.sendBroadcast(intent);
  }


  /**
   * Called from the handler's message loop, so readings are broadcast from the handler's thread,
   * not the read job's.
   */
  void sendDataBroadcast(BluetoothSensorData data) {
    Intent intent = new Intent();
    intent.setAction(ACTION_DATA_CHANGED);
    intent.putExtra("bluetoothSensorDevice", device);
    intent.putExtra("bluetoothSensorData", data);
    broadcastManager.sendBroadcast(intent);
  }


  public void disconnect() {
    if (!handler.sendDisconnect()) {
      AerobiaLog.error(BluetoothSensorConnection.class.getSimpleName(),
          "Unable to schedule Bluetooth disconnect");
    }
  }


  public ConnectionState getState() {
    return handler.getState();
  }


  public int getAttempts() {
    return handler.getAttempts();
  }
}
