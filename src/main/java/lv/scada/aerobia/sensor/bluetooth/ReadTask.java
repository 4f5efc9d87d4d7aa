/*
 * Background job that reads fixed-length messages from a connected socket and posts each parsed
 * reading to the handler. It fills a buffer of sink.getMessageLength() bytes over as many reads as
 * needed. A full buffer with a matching header is parsed; one without is shifted to the next
 * header found inside it, or dropped. A read error or end of stream queues a reconnect and ends
 * the loop. cancel closes the socket, which makes a blocked read throw, and the stopped handler
 * then ignores the resulting reconnect.
 */
package lv.scada.aerobia.sensor.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.SimpleJob;
import lv.scada.aerobia.log.AerobiaLog;

class ReadTask extends SimpleJob {
  private final ConnectionHandler owner;
  private final BluetoothSocket socket;
  private volatile boolean stopped;
  private final InputStream input;
  private final BluetoothMessageParser sink;


  public ReadTask(ConnectionHandler owner, BluetoothMessageParser sink, BluetoothSocket socket,
      JobListener<Void> listener) {
    super("Bluetooth socked read", listener);
    this.owner = owner;
    this.sink = sink;
    this.socket = socket;
    this.stopped = false;
    InputStream stream = null;
    try {
      stream = socket.getInputStream();
    } catch (IOException e) {
      AerobiaLog.error(BluetoothSensorConnection.class.getSimpleName(), e,
          "Unable to get bluetooth socket stream");
    }
    this.input = stream;
  }


  @Override
  protected void doWork() throws InterruptedException {
    AerobiaLog.info(BluetoothSensorConnection.class.getSimpleName(), "Start read Bluetooth");
    int bytes;
    byte[] buffer = null;
    int loc = 0;
    // Sized once, so the parser's message length is read as fixed for the whole session.
    buffer = new byte[sink.getMessageLength()];
    BluetoothSensorData sensorData;
    while (!stopped) {
      try {
        // Asks only for the bytes still missing, so one message never spills into the next. With a
        // length of 8 and loc at 5, at most 3 bytes are read.
        bytes = input.read(buffer, loc, sink.getMessageLength() - loc);
        // read returns -1 at end of stream; raising IOException sends it down the same reconnect
        // path as a real error.
        if (bytes < 0) throw new IOException("EOF reached");
        // Every read, whole or partial, is followed by a half-second pause, so a message that
        // arrives in three pieces costs 1.5 s.
        Thread.sleep(500);
        loc += bytes;

        if (loc == sink.getMessageLength()) {
          if (!sink.matchesHeader(buffer)) {
            // Assuming misalignment, lets find our next header, if any
            // then copy the residue to the buffer and reset the location.
            int locNew = sink.findHeaderOffset(buffer);
            // Any result that is not positive counts as no header. With a length of 10 and a
            // header at 4, bytes 4 to 9 move to the front, loc becomes 6, and the next read
            // fetches the last 4.
            if (locNew > 0) {
              loc = sink.getMessageLength() - locNew;
              System.arraycopy(buffer, locNew, buffer, 0, loc);
              AerobiaLog.warn(BluetoothSensorConnection.class.getSimpleName(),
                  "Misaligned data, found new message at " + locNew + " recovering...");
              continue;
            } else {
              AerobiaLog.warn(BluetoothSensorConnection.class.getSimpleName(),
                  "Could not find valid data, dropping data");
              loc = 0;
              continue;
            }
          } else {
            // Parsing a copy keeps the result independent of later reads that overwrite the
            // buffer.
            byte[] copy = buffer.clone();
            sensorData = sink.parse(copy);
          }
          // A null result means the parser rejected the message; nothing is sent and the buffer is
          // still reset.
          if (sensorData != null) {
            AerobiaLog.info(BluetoothSensorConnection.class.getSimpleName(), "Heart Rate: "
                + sensorData.getHeartRate());
            if (!owner.sendData(sensorData)) {
              AerobiaLog.error(BluetoothSensorConnection.class.getSimpleName(),
                  "Unable to schedule process blueooth sensor data");
            }
          }
          loc = 0;
        }
      } catch (IOException e) {
        AerobiaLog.error(BluetoothSensorConnection.class.getSimpleName(), e,
            "Bluetooth socket read aborted");
        if (!owner.sendReconnect()) {
          AerobiaLog.error(BluetoothSensorConnection.class.getSimpleName(),
              "Unable to schedule Bluetooth  reconnect");
        }
        break;
      }
    }
  }


  /**
   * Called from another thread; the volatile flag is seen by the loop, and closing the socket
   * wakes a read that is blocked.
   */
  public void cancel() throws IOException {
    stopped = true;
    socket.close();
  }
}
