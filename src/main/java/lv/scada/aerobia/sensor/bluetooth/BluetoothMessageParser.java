/*
 * Contract per sensor type: frame length, finding and checking a frame header, and decoding one
 * frame into sensor data.
 */
package lv.scada.aerobia.sensor.bluetooth;

public interface BluetoothMessageParser {
    int getMessageLength();

    int findHeaderOffset(byte[] headerBytes);

    boolean matchesHeader(byte[] headerBytes);

    BluetoothSensorData parse(byte[] messageBytes);
}
