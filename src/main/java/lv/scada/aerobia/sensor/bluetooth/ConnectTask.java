/*
 * Background job that opens an RFCOMM socket to the sensor and hands it to the handler. It cancels
 * discovery, looks the device up by its stored address and creates a socket. It first tries the
 * insecure channel 1 through reflection, then falls back to the secure socket for the service
 * UUID, and blocks in connect. On success it queues a read with the socket; if socket creation or
 * connect fails, it closes any socket it has and queues a reconnect. The handler turns that into a
 * delayed retry, so the task itself never loops.
 */
package lv.scada.aerobia.sensor.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.lang.reflect.Method;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.SimpleJob;
import lv.scada.aerobia.log.AerobiaLog;

class ConnectTask extends SimpleJob {
  private final ConnectionHandler handler;
  private final BluetoothAdapter adapter;
  private final BluetoothSensorDevice device;


  public ConnectTask(ConnectionHandler handler, BluetoothAdapter adapter,
      BluetoothSensorDevice device, JobListener<Void> listener) {
    super("Bluetooth socket connect", listener);
    this.handler = handler;
    this.adapter = adapter;
    this.device = device;
  }


  @SuppressWarnings("boxing")
  private static BluetoothSocket createSocket(BluetoothDevice bluetoothDevice) throws IOException {
    BluetoothSocket mapSocket;
    try {
      // Get method insecurely
      Method myMethod =
          bluetoothDevice.getClass().getMethod("createInsecureRfcommSocket",
          new Class[] {int.class});
      myMethod.setAccessible(true);
      mapSocket = (BluetoothSocket) myMethod.invoke(bluetoothDevice, Integer.valueOf(1));
    } catch (Exception e1) {
      AerobiaLog.info(BluetoothSensorConnection.class.getSimpleName(), e1,
          "Unable to get insecure Bluetooth connect. Use secure");
      mapSocket = bluetoothDevice.createRfcommSocketToServiceRecord(BluetoothSensorConnection.SERIAL_UUID);
    }
    return mapSocket;
  }


  @Override
  protected void doWork() {
    // Cancel discovery before connecting
    adapter.cancelDiscovery();

    // The stored address is the only key used to find the remote device.
    BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(device.getAddress());
    AerobiaLog.info(BluetoothSensorConnection.class.getSimpleName(), "Found device: "
        + bluetoothDevice);
    BluetoothSocket mapSocket;
    try {
      mapSocket = createSocket(bluetoothDevice);
    } catch (IOException e) {
      AerobiaLog.error(BluetoothSensorConnection.class.getSimpleName(), e,
          "Bluetooth get socket failed");
      if (!handler.sendReconnect()) {
        AerobiaLog.error(BluetoothSensorConnection.class.getSimpleName(),
            "Unable to schedule Bluetooth reconnect");
      }
      // No socket means no connect attempt; the retry is already queued.
      return;
    }

    AerobiaLog.info(BluetoothSensorConnection.class.getSimpleName(), "Bluetooth socket connecting...");
    try {
      // Blocks until the link is up or fails with IOException.
      mapSocket.connect();
      AerobiaLog.info(BluetoothSensorConnection.class.getSimpleName(), "Bluetooth socket connected");
      // The socket now belongs to the handler and the read job; this task keeps no reference to
      // it.
      if (!handler.sendRead(mapSocket)) {
        AerobiaLog.error(BluetoothSensorConnection.class.getSimpleName(),
            "Unable to schedule Bluetooth read");
      }
    } catch (IOException e2) {
      AerobiaLog.error(BluetoothSensorConnection.class.getSimpleName(), e2, "Unable to connect");
      // Try to close the socket
      try {
        // A failed close is only logged, and a reconnect is still queued after it.
        mapSocket.close();
      } catch (IOException e1) {
        AerobiaLog.error(BluetoothSensorConnection.class.getSimpleName(), e1,
            "unable to close socket during Bluetooth connection failure");
      }
      if (!handler.sendReconnect()) {
        AerobiaLog.error(BluetoothSensorConnection.class.getSimpleName(),
            "Unable to schedule Bluetooth reconnect");
      }
    }
  }
}
