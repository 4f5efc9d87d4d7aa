/*
 * Checks the two heart-rate frame parsers on hand-built frames: each must recognise its header,
 * find a frame start inside a misaligned buffer and read the rate. A live Bluetooth connection
 * joined mid-stream must then broadcast the rates of the next whole Zephyr frames. The
 * SensorDevice shadow gives the app's channel socket the one Robolectric keeps for the device, so
 * bytes written through Device.socketFeeder reach the connection. polarFrame and zephyrFrame build
 * the frames and are reused by SettingsTest.
 */
package lv.scada.aerobia.jobs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AppTestRunner;
import lv.scada.aerobia.Device;
import lv.scada.aerobia.Screens;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorConnection;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorData;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorDevice;
import lv.scada.aerobia.sensor.bluetooth.OpenResult;
import lv.scada.aerobia.sensor.bluetooth.PolarMessageParser;
import lv.scada.aerobia.sensor.bluetooth.ZephyrMessageParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The heart-rate sensor frames that the sensor settings rest on: Polar and Zephyr (HXM) framing and parsing. */
@RunWith(AppTestRunner.class)
@Config(shadows = SensorTest.SensorDevice.class)
public class SensorTest {

    /** A bonded sensor whose RFCOMM channel 1 is the socket Robolectric hands out for the device. */
    @Implements(BluetoothDevice.class)
    public static class SensorDevice extends ShadowBluetoothDevice {
        /**
         * Whatever the channel, returns the device's service-record socket, so the app's insecure
         * RFCOMM connection and the test's feeder share one socket per device.
         */
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocket(int channel) throws IOException {
            return createRfcommSocketToServiceRecord(null);
        }
    }

    @Test
    public void polarFramesAreFoundByTheirHeaderAndGiveTheRateAtOffsetFive() {
        PolarMessageParser polar = new PolarMessageParser();
        // Matches the 16 bytes polarFrame builds.
        assertEquals(16, polar.getMessageLength());
        byte[] frame = polarFrame(72);
        assertTrue(polar.matchesHeader(frame));
        assertEquals(72, polar.parse(frame).getHeartRate());
        // Breaks the length and complement pair, so the header no longer matches and parse returns
        // null instead of a reading.
        frame[2]++;
        assertFalse(polar.matchesHeader(frame));
        assertNull(polar.parse(frame));

        // a misaligned read: the header starts at 3, after a candidate whose sequence byte is out of range
        byte[] misaligned = new byte[16];
        System.arraycopy(new byte[] {(byte) 0xFE, 0x10, (byte) 0xEF, 0x10, 0, 99}, 0, misaligned, 0, 6);
        // These first six bytes alone are enough for a header to be reported at offset 0.
        assertEquals(0, polar.findHeaderOffset(misaligned));
        Arrays.fill(misaligned, (byte) 0);
        // Only 13 bytes fit after offset 3; the frame's last three bytes are zero anyway, so the
        // rate byte at frame offset 5 lands at index 8.
        System.arraycopy(polarFrame(180), 0, misaligned, 3, 13);
        assertFalse(polar.matchesHeader(misaligned));
        assertEquals(3, polar.findHeaderOffset(misaligned));
        // parse locates the header itself, so it reads the rate at 3 + 5.
        assertEquals(180, polar.parse(misaligned).getHeartRate());
    }

    @Test
    public void zephyrFramesAreFoundByTheirHeaderAndGiveTheRateAtOffsetTwelve() throws Exception {
        ZephyrMessageParser zephyr = new ZephyrMessageParser();
        // Matches the 60 bytes zephyrFrame builds.
        assertEquals(60, zephyr.getMessageLength());
        byte[] frame = zephyrFrame(180);
        assertTrue(zephyr.matchesHeader(frame));
        assertEquals(180, zephyr.parse(frame).getHeartRate());
        // Clearing the end byte alone is enough to reject the frame.
        frame[59] = 0;
        assertFalse(zephyr.matchesHeader(frame));

        // a read that starts inside a frame: the next frame starts after the end byte (0x03) of this one
        byte[] misaligned = new byte[60];
        // The last ten bytes of one frame, ending with its end byte, followed by the first 50 of
        // the next.
        System.arraycopy(zephyrFrame(90), 50, misaligned, 0, 10);
        System.arraycopy(zephyrFrame(90), 0, misaligned, 10, 50);
        assertEquals(10, zephyr.findHeaderOffset(misaligned));
        // An all-zero buffer holds no header, which gives -1.
        assertEquals(-1, zephyr.findHeaderOffset(new byte[60]));

        // a connection joined in the middle of a frame finds the next one and reads its rate
        final List<Integer> rates = new CopyOnWriteArrayList<>();
        // Collects every broadcast heart rate; the copy-on-write list lets waitFor read while the
        // receiver adds.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                rates.add(((BluetoothSensorData) intent.getParcelableExtra("bluetoothSensorData")).getHeartRate());
            }
        }, new IntentFilter(BluetoothSensorConnection.ACTION_DATA_CHANGED));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:07:80:12:34:56");
        // connect must report SUCCESS before the socket is fed, or the bytes would have no reader.
        assertEquals(OpenResult.SUCCESS, AerobiaApplication.getBluetoothSensor().connect(
                new BluetoothSensorDevice("HXM012345", device.getAddress())));
        OutputStream feeder = Device.socketFeeder(device);
        // The last 20 bytes of one frame, then two whole frames; the partial tail must yield no
        // reading, so the first rates are 91 and 92.
        feeder.write(zephyrFrame(90), 40, 20);
        feeder.write(zephyrFrame(91));
        feeder.write(zephyrFrame(92));
        feeder.flush();
        Screens.waitFor(() -> rates.size() >= 2);
        assertEquals(Arrays.asList(91, 92), rates.subList(0, 2));
    }

    /** A Polar frame: 0xFE, length and its complement, sequence, status, heart rate. */
    static byte[] polarFrame(int heartRate) {
        byte[] frame = new byte[16];
        frame[0] = (byte) 0xFE;
        frame[1] = 0x10;
        frame[2] = (byte) 0xEF;
        frame[3] = 0x06;
        frame[4] = (byte) 0xF1;
        // The cast stores rates above 127 as negative bytes, and 180 still reads back as 180, so
        // the rate byte is read unsigned.
        frame[5] = (byte) heartRate;
        return frame;
    }

    /** A Zephyr HxM frame: 0x02, message id 0x26, length 55, ..., heart rate at 12, ..., CRC, 0x03. */
    static byte[] zephyrFrame(int heartRate) {
        byte[] frame = new byte[60];
        frame[0] = 0x02;
        frame[1] = 0x26;
        frame[2] = 55;
        frame[12] = (byte) heartRate;
        frame[59] = 0x03;
        return frame;
    }
}
