/*
 * Runs a sensor connection as a state machine whose transitions all happen as messages on this
 * handler's looper, while the connect and read jobs run separately and post back. CONNECT starts a
 * ConnectTask. A failure posts RECONNECT, which counts the attempt, broadcasts it and posts
 * CONNECT delayed by one second per attempt. Success posts READ, which resets the count and starts
 * a ReadTask. Read failures post RECONNECT again, and parsed readings come back as
 * PROCESS_BLUETOOTH_SENSOR_DATA for broadcast. The stopped flag is never cleared once DISCONNECT
 * sets it.
 */
package lv.scada.aerobia.sensor.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import lv.scada.aerobia.log.AerobiaLog;

class ConnectionHandler extends Handler {
  private static final int MSG_CONNECT = 1;
  private static final int MSG_RECONNECT = 2;
  private static final int MSG_READ = 3;
  private static final int MSG_DISCONNECT = 4;
  private static final int MSG_PROCESS_BLUETOOTH_SENSOR_DATA = 5;

  private final BluetoothSensorConnection owner;
  private ConnectTask connectTask;
  private ReadTask readTask;
  /**
   * Failed attempts since the last successful connect, changed only inside handleMessage.
   */
  private int attempts = 0;
  private boolean stopped = false;

  /**
   * Set by ReadCallback and ConnectCallback and read by getState; volatile so writes made on
   * whatever thread runs the job listeners are seen.
   */
  volatile boolean reading = false;
  volatile boolean connecting = false;


  public ConnectionHandler(BluetoothSensorConnection owner) {
    this.owner = owner;
  }


  public boolean sendReconnect() {
    Message m = Message.obtain();
    m.what = MSG_RECONNECT;
    return sendMessage(m);
  }


  public boolean sendConnect(long delay) {
    Message m = Message.obtain();
    m.what = MSG_CONNECT;
    // A delay of 0 sends the message at once; otherwise the delay is in milliseconds.
    return (delay == 0) ? sendMessage(m) : sendMessageDelayed(m, delay);
  }


  public boolean sendRead(BluetoothSocket socket) {
    Message m = Message.obtain();
    m.what = MSG_READ;
    m.obj = socket;
    return sendMessage(m);
  }


  public boolean sendData(BluetoothSensorData data) {
    Message m = Message.obtain();
    m.what = MSG_PROCESS_BLUETOOTH_SENSOR_DATA;
    m.obj = data;
    return sendMessage(m);
  }


  public boolean sendDisconnect() {
    Message m = Message.obtain();
    m.what = MSG_DISCONNECT;
    return sendMessage(m);
  }


  /**
   * A running read wins and reports READ even if a reconnect is queued. CONNECT covers a running
   * connect job and any pending connect or reconnect, including the wait before a delayed retry.
   * Anything else, such as after disconnect, is DISCONNECT.
   */
  public ConnectionState getState() {
    return reading ? ConnectionState.READ : (connecting || hasMessages(MSG_CONNECT)
        || hasMessages(MSG_RECONNECT)) ? ConnectionState.CONNECT
        : ConnectionState.DISCONNECT;
  }


  public int getAttempts() {
    return attempts;
  }


  @Override
  public void handleMessage(Message msg) {
    AerobiaLog.info(BluetoothSensorConnection.class.getSimpleName(), "Receive a message: "
        + msg.what);
    try {
      switch (msg.what) {
        case MSG_CONNECT:
          AerobiaLog.info(BluetoothSensorConnection.class.getSimpleName(),
              "handleMessage MSG_CONNECT");
          if (!stopped) {
            connectTask = new ConnectTask(this, owner.adapter, owner.device, new ConnectCallback(this));
            connectTask.start();
          }
          break;
        case MSG_RECONNECT:
          AerobiaLog.info(BluetoothSensorConnection.class.getSimpleName(),
              "handleMessage MSG_RECONNECT");
          if (!stopped) {
            // Backoff is linear with no cap: the first retry waits 1000 ms and the third waits
            // 3000 ms.
            attempts++;
            owner.sendReconnectBroadcast(attempts);
            sendConnect(1000L * attempts);
          }
          break;
        case MSG_READ:
          AerobiaLog.info(BluetoothSensorConnection.class.getSimpleName(), "handleMessage MSG_READ");
          // Reset even when stopped, because the connect itself succeeded.
          attempts = 0;
          if (!stopped) {
            readTask =
                new ReadTask(this, owner.sink, (BluetoothSocket) msg.obj, new ReadCallback(this));
            readTask.start();
          } else if (msg.obj != null) {
            ((BluetoothSocket) msg.obj).close();
          }
          break;
        case MSG_DISCONNECT:
          AerobiaLog.info(BluetoothSensorConnection.class.getSimpleName(),
              "handleMessage MSG_DISCONNECT");
          // Queued connects, reconnects and reads become no-ops from here on. Only a running read
          // is cancelled; a running connect finishes and its follow-up read only closes the socket.
          stopped = true;
          if (readTask != null) {
            readTask.cancel();
          }
          break;
        case MSG_PROCESS_BLUETOOTH_SENSOR_DATA:
          AerobiaLog.info(BluetoothSensorConnection.class.getSimpleName(),
              "handleMessage MSG_PROCESS_BLUETOOTH_SENSOR_DATA");
          // Only this handler's looper thread sends the broadcast.
          owner.sendDataBroadcast((BluetoothSensorData)msg.obj);
          break;
        default:
          AerobiaLog.error(BluetoothSensorConnection.class.getSimpleName(), "Unknown message: "
              + msg.what);
      }
    } catch (Exception e) {
      // Catching everything keeps the looper alive, so an IOException from closing a socket or
      // cancelling a read is only logged.
      AerobiaLog.error(BluetoothSensorConnection.class.getSimpleName(), e, "Handler exception");
    }
  }
}
