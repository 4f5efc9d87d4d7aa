/*
 * Loads and saves per-sensor auto flags in the current user's "bluetoothSensorSettings"
 * preferences, with one boolean key per sensor formed from "is_auto_" plus the sensor name. load
 * scans every stored key and turns the matching ones into a snapshot. save writes one key for each
 * name the given settings report and then commits.
 */
package lv.scada.aerobia.settings;

import android.content.SharedPreferences;

import lv.scada.aerobia.auth.UserContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class BluetoothSensorSettingsStorage {

    /**
     * Length of the key prefix, used to cut the prefix off, so "is_auto_abc" yields the name
     * "abc".
     */
    private static final int AUTO_PREFIX_LENGTH = "is_auto_".length();
    
    public static BluetoothSensorSettings load() {
        final SharedPreferences prefs = UserContext.getUserPrefs("bluetoothSensorSettings", UserContext.getUserId());
        final Set<String> settings = prefs.getAll().keySet();
        
        final Map<String, BluetoothSensorSettingsSnapshot.Item> items = new HashMap<>();
        
        // Keys look like "is_auto_<sensor name>"
        for (String setting: settings) {
            if (setting.startsWith("is_auto_")) {
                final String name = setting.substring(AUTO_PREFIX_LENGTH);
                if (!items.containsKey(name)) {
                    items.put(
                            name, 
                            new BluetoothSensorSettingsSnapshot.Item(prefs.getBoolean(setting, false)));
                }
            }
        }
 
        return new BluetoothSensorSettingsSnapshot(items);
    }
    
    public static void save(BluetoothSensorSettings settings) {
        final SharedPreferences.Editor prefs = UserContext.getUserPrefs("bluetoothSensorSettings", UserContext.getUserId()).edit();
        
        for (String setting: settings.getAutoSensorNames()) {
            // Keys for names that settings does not report are left untouched in storage.
            prefs.putBoolean("is_auto_"+setting, settings.isAutoSensor(setting));
        }
        
        prefs.commit();
    }
}
