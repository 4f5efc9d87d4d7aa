/*
 * Decodes 16-byte frames in which a 0xFE marker is followed by a byte and its complement, the two
 * summing to 0xFF. parse reads the unsigned byte five positions after the marker and stamps it
 * with the current time.
 */
package lv.scada.aerobia.sensor.bluetooth;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.util.Strings;

public class PolarMessageParser implements BluetoothMessageParser {

    @Override
    public int getMessageLength() {
        return 16;
    }

    @Override
    public BluetoothSensorData parse(byte[] data) {
        BluetoothSensorData sensorData = null;
        AerobiaLog.warn("PolarBluetoothSensorMessageParser", "Get polar data: " + Strings.toHex(data));
        // The scan stops 8 bytes before the end, which keeps index i + 5 and the other lookups in
        // range. With 16 bytes, i runs from 0 to 7, and an array of 8 bytes or fewer yields null.
        for (int i = 0; i < data.length - 8; i++) {
            boolean isHeartRate = (data[i] & 0xFF) == 0xfe;
            // Example: the bytes FE 08 F7 pass, since 0xFF - 0x08 = 0xF7.
            boolean hasSecondHeartRate = (data[i + 2] & 0xFF) == (0xFF - (data[i + 1] & 0xFF));
            // Unlike findHeaderOffset and matchesHeader, parse also requires the fourth byte to be
            // below 0x10.
            boolean isHeartRateLengthValid = (data[i + 3] & 0xFF) < 0x10;
            if (isHeartRate && hasSecondHeartRate && isHeartRateLengthValid) {
                int heartIdx = i + 5;
                int heartValue = (data[heartIdx] & 0xFF);
                if (heartValue >= 0) {
                    sensorData = new BluetoothSensorData(System.currentTimeMillis(), heartValue);
                }
                // Only the first matching marker is used.
                break;
            }
        }
        return sensorData;
    }

    @Override
    public int findHeaderOffset(byte[] headerBytes) {
        int headerOffset = -1;
        // Uses the same bound as parse and returns -1 when no marker with a complement pair is
        // found.
        for (int i = 0; i < headerBytes.length - 8; i++) {
            boolean isHeartRate = (headerBytes[i] & 0xFF) == 0xFE;
            boolean hasSecondHeartRate = (headerBytes[i + 2] & 0xFF) == (0xFF - (headerBytes[i + 1] & 0xFF));
            if (isHeartRate && hasSecondHeartRate) {
                headerOffset = i;
                break;
            }
        }
        return headerOffset;
    }

    @Override
    public boolean matchesHeader(byte[] headerBytes) {
        // Needs at least 3 bytes and checks only index 0 rather than searching.
        boolean isHeartRate = (headerBytes[0] & 0xFF) == 0xFE;
        boolean hasSecondHeartRate = (headerBytes[2] & 0xFF) == (0xFF - (headerBytes[1] & 0xFF));
        return isHeartRate && hasSecondHeartRate;
    }

}
