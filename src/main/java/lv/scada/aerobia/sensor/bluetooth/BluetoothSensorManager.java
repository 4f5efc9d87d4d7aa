/*
 * Keeps one BluetoothSensorConnection per BluetoothSensorDevice in a map and offers connect,
 * disconnect and status queries over it. Every access to the map is synchronized on the map
 * itself. The bulk operations iterate over a snapshot copy, so they can call disconnect, which
 * takes the same lock, while the map changes. connect picks a parser before it creates a
 * connection, and disconnect removes the entry before closing it. Auto-connect and auto-disconnect
 * reload the sensor settings on each call to decide which addresses they handle.
 */
package lv.scada.aerobia.sensor.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.settings.BluetoothSensorSettings;
import lv.scada.aerobia.settings.BluetoothSensorSettingsStorage;

public class BluetoothSensorManager {
    private final Context context;
    private final BluetoothAdapter bluetoothAdapter;
    /**
     * Keyed by device, so device equality decides whether a second connect counts as a duplicate.
     * It is guarded by its own monitor.
     */
    private final Map<BluetoothSensorDevice, BluetoothSensorConnection> connections = new HashMap<>();

    public BluetoothSensorManager(Context context, BluetoothAdapter bluetoothAdapter) {
        this.context = context;
        this.bluetoothAdapter = bluetoothAdapter;
    }

    public Set<BluetoothSensorDevice> getConnectedDevices() {
        synchronized (connections) {
            // Returns a copy, so callers can iterate while other threads connect or disconnect.
            return new HashSet<>(connections.keySet());
        }
    }

    public OpenResult connect(BluetoothSensorDevice device) {
        AerobiaLog.info("BluetoothSensorManager", "Connecting to Bluetooth sensor: " + device);

        // The parser lookup runs outside the lock, and an unknown name prefix returns here without
        // touching the map.
        BluetoothMessageParser messageParser = BluetoothSensorHelper.createParser(device);
        if (messageParser == null) {
            AerobiaLog.error("BluetoothSensorManager", "Message parser not found for: " + device);
            return OpenResult.UNKNOW_DEVICE;
        } else {
            synchronized (connections) {
                // Check and insert happen under one lock, so two concurrent connects to the same
                // device create only one connection.
                if (connections.containsKey(device)) {
                    AerobiaLog.warn("BluetoothSensorManager", "Bluetooth connection already exists for: " + device);
                    return OpenResult.ALREADY_OPENED;
                } else {
                    BluetoothSensorConnection connection = new BluetoothSensorConnection(context, bluetoothAdapter, device, messageParser);
                    connections.put(device, connection);
                    return OpenResult.SUCCESS;
                }
            }
        }
    }

    public CloseResult disconnect(BluetoothSensorDevice device) {
        synchronized (connections) {
            // Removing the entry first means a second disconnect returns ALREADY_CLOSED. The
            // connection is closed while the lock is held, so other map calls wait until it
            // finishes.
            BluetoothSensorConnection connection = connections.remove(device);
            if (connection != null) {
                connection.disconnect();
                return CloseResult.SUCCESS;
            } else {
                return CloseResult.ALREADY_CLOSED;
            }
        }
    }

    public boolean isBluetoothEnabled() {
        return bluetoothAdapter.isEnabled();
    }

    public List<BluetoothSensorDevice> getPairedDevices() {
        return BluetoothSensorHelper.getBondedDevices(bluetoothAdapter);
    }

    public ConnectionState getConnectionState(BluetoothSensorDevice device) {
        synchronized (connections) {
            BluetoothSensorConnection connection = connections.get(device);
            // A device with no entry reports DISCONNECT here and 0 attempts below, so callers need
            // no null checks.
            return connection != null ? connection.getState() : ConnectionState.DISCONNECT;
        }
    }

    public int getConnectionAttempts(BluetoothSensorDevice device) {
        synchronized (connections) {
            BluetoothSensorConnection connection = connections.get(device);
            return connection != null ? connection.getAttempts() : 0;
        }
    }

    public void connectEnabledDevices() {
        // Settings are reloaded on every call, so changes to the auto-sensor list apply the next
        // time this runs.
        BluetoothSensorSettings settings = BluetoothSensorSettingsStorage.load();
        List<BluetoothSensorDevice> devices = getPairedDevices();
        for (BluetoothSensorDevice device : devices) {
            // Candidates are the paired devices that are neither computers nor phones. Only those
            // whose address is flagged as an auto sensor are connected.
            if (settings.isAutoSensor(device.getAddress())) {
                OpenResult result = connect(device);
                // Each result is only logged, so a failure does not stop the loop over the
                // remaining devices.
                switch (result) {
                    case SUCCESS:
                        AerobiaLog.info("BluetoothSensorManager", "Open Bluetooth sensor connection: " + device);
                        break;
                    case ALREADY_OPENED:
                        AerobiaLog.error("BluetoothSensorManager","Unable to open Bluetooth sensor connection: " + device + ". Reason: Already opened");
                        break;
                    case UNKNOW_DEVICE:
                        AerobiaLog.error("BluetoothSensorManager","Unable to open Bluetooth sensor connection: " + device + ". Reason: Unknow device");
                        break;
                    default:
                        AerobiaLog.error("BluetoothSensorManager","Unable to open Bluetooth sensor connection: " + device + ". Reason: Unknown state " + result);
                        break;
                }
            }
        }
    }

    public void disconnectEnabledDevices() {
        BluetoothSensorSettings settings = BluetoothSensorSettingsStorage.load();
        // Iterates a snapshot of the connected devices. Devices whose address is not flagged as
        // auto stay open.
        Set<BluetoothSensorDevice> devices = getConnectedDevices();
        for (BluetoothSensorDevice device : devices) {
            if (settings.isAutoSensor(device.getAddress())) {
                CloseResult result = disconnect(device);
                switch (result) {
                    case SUCCESS:
                        AerobiaLog.info("BluetoothSensorManager", "Close Bluetooth sensor connection: " + device);
                        break;
                    case ALREADY_CLOSED:
                        AerobiaLog.error("BluetoothSensorManager","Unable to close Bluetooth sensor connection: " + device + ". Reason: Already closed");
                        break;
                    default:
                        AerobiaLog.error("BluetoothSensorManager","Unable to close Bluetooth sensor connection: " + device + ". Reason: Unknown state " + result);
                        break;
                }
            }
        }
    }

    /**
     * Closes every connection regardless of settings. ALREADY_CLOSED can appear if another thread
     * removed the device after the snapshot was taken.
     */
    public void disconnectAll() {
        Set<BluetoothSensorDevice> devices = getConnectedDevices();
        for (BluetoothSensorDevice device : devices) {
            CloseResult result = disconnect(device);
            switch (result) {
                case SUCCESS:
                    AerobiaLog.info("BluetoothSensorManager", "Close Bluetooth sensor connection: " + device);
                    break;
                case ALREADY_CLOSED:
                    AerobiaLog.error("BluetoothSensorManager","Unable to close Bluetooth sensor connection: " + device + ". Reason: Already closed");
                    break;
                default:
                    AerobiaLog.error("BluetoothSensorManager","Unable to close Bluetooth sensor connection: " + device + ". Reason: Unknown state " + result);
                    break;
            }
        }
    }
}
