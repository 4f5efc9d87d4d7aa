/*
 * Decodes 60-byte frames that begin with 0x02 and end with 0x03. parse takes the unsigned byte at
 * index 12 as the value and stamps it with the current time.
 */
package lv.scada.aerobia.sensor.bluetooth;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.util.Strings;

public class ZephyrMessageParser implements BluetoothMessageParser {

    @Override
    public int getMessageLength() {
        return 60;
    }

    @Override
    public BluetoothSensorData parse(byte[] data) {
        BluetoothSensorData sensorData = null;
        AerobiaLog.warn("ZephyrBluetoothMessageParser", "Get zephyr data: " + Strings.toHex(data));
        // Index 12 is read without a length check, so the array must hold at least 13 bytes.
        int heartRateValue = (data[12] & 0xFF);
        if (heartRateValue >= 0) {
            sensorData = new BluetoothSensorData(System.currentTimeMillis(), heartRateValue);
        }
        return sensorData;
    }

    @Override
    public int findHeaderOffset(byte[] headerBytes) {
        int headerOffset = -1;
        // Returns the index of the 2 that follows the first 3 (the next frame's start), or -1 if
        // there is none.
        for (int i = 0; i < headerBytes.length - 1; i++) {
            if (headerBytes[i] == 3 && headerBytes[i + 1] == 2) {
                headerOffset = i + 1;
                break;
            }
        }
        return headerOffset;
    }

    @Override
    public boolean matchesHeader(byte[] headerBytes) {
        // Needs at least 60 bytes. The bytes are compared signed, which matches because 2 and 3
        // are positive.
        return (headerBytes[0] == 2) && (headerBytes[59] == 3);
    }

}
