/*
 * Stateless static helpers for the Bluetooth sensor code. They build localized status strings from
 * string resources and list bonded devices that are neither computers nor phones as
 * BluetoothSensorDevice values. They also choose a message parser from the prefix of the device
 * name.
 */
package lv.scada.aerobia.sensor.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.R;

public class BluetoothSensorHelper {
    /**
     * Wraps the localized attempt label and the number in parentheses, so attempt 3 gives
     * "(<label> 3)".
     */
    public static String getConnectionAttemptText(Resources resources, int attempt) {
        return "(" + resources.getString(R.string.bluetooth_sensor_connection_attempt) + " " + attempt + ")";
    }

    public static String getConnectionStateText(Resources resources, ConnectionState state) {
        // Stays null if the state matches none of the three cases below.
        String connectionStateText = null;
        switch (state) {
            case CONNECT:
                connectionStateText = resources.getString(R.string.bluetooth_sensor_connection_state_connect);
                break;
            case READ:
                connectionStateText = resources.getString(R.string.bluetooth_sensor_connection_state_read);
                break;
            case DISCONNECT:
                connectionStateText = resources.getString(R.string.bluetooth_sensor_connection_state_disconnect);
                break;
        }
        return connectionStateText;
    }

    public static List<BluetoothSensorDevice> getBondedDevices(BluetoothAdapter bluetoothAdapter) {
        List<BluetoothSensorDevice> devices = new ArrayList<>();
        // Get all previously paired devices
        bluetoothAdapter.cancelDiscovery();
        for (BluetoothDevice bluetoothDevice : bluetoothAdapter.getBondedDevices()) {
            BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
            // Devices that report no class are skipped, as are computers and phones. Every other
            // major class, including uncategorized, is kept as a sensor candidate.
            if (bluetoothClass != null) {
                switch (bluetoothClass.getMajorDeviceClass()) {
                    case BluetoothClass.Device.Major.COMPUTER:
                    case BluetoothClass.Device.Major.PHONE:
                        break;
                    default:
                        devices.add(new BluetoothSensorDevice(bluetoothDevice.getName(), bluetoothDevice.getAddress()));
                        break;
                }
            }
        }
        return devices;
    }

    /**
     * Chosen by a case-sensitive name prefix: "HXM..." gets ZephyrMessageParser and "Polar..."
     * gets PolarMessageParser. Anything else gets null, which BluetoothSensorManager.connect
     * reports as UNKNOW_DEVICE.
     */
    public static BluetoothMessageParser createParser(BluetoothSensorDevice device) {
        if (device.getName().startsWith("HXM")) {
            return new ZephyrMessageParser();
        } else if (device.getName().startsWith("Polar")) {
            return new PolarMessageParser();
        } else {
            return null;
        }
    }
}
