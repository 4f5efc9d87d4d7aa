/*
 * Snapshot that maps sensor names to Items, each holding one enabled flag, and that can be written
 * to and rebuilt from a Parcel. writeToParcel emits all names as one string array and then one
 * Item per name in that array's order. readItems reads them back in the same order and pairs them
 * by position, so both sides must keep the same sequence. A name counts as an auto sensor only
 * when its Item is present and enabled.
 */
package lv.scada.aerobia.settings;

import android.os.Parcel;
import android.os.Parcelable;

import lv.scada.aerobia.log.AerobiaLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BluetoothSensorSettingsSnapshot implements BluetoothSensorSettings {
    /**
     * Keys are sensor names; the constructor keeps the map it is given as the same reference.
     */
    private final Map<String, Item> items;

    public BluetoothSensorSettingsSnapshot(Map<String, Item> items) {
        this.items = items;
    }

    public BluetoothSensorSettingsSnapshot(Parcel in) {
        this(readItems(in));
    }
    
    // Reads the sensor names first, then one Item per name in the same order
    private static Map<String, Item> readItems(Parcel in) {
        final String[] names = in.createStringArray();
        // Capacity equals the name count with load factor 1, so the map does not resize while it
        // fills.
        final Map<String, Item> items = new HashMap<>(names.length, 1);
        for (String name: names) {
           final Item item = in.readParcelable(Item.class.getClassLoader());
           items.put(name, item);
        }
        
        return items;
    }
    
    @Override
    public Set<String> getAutoSensorNames() {
        // Returns the map's key-set view, so names whose Item is disabled are included too.
        return items.keySet();
    }

    @Override
    public boolean isAutoSensor(String sensorName) {
        final Item item = items.get(sensorName);
        // An unknown name or a null Item yields false.
        return (item != null) && item.isEnabled();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug("BluetoothSensorSettingsSnapshot", "writeToParcel "+flags);
        }
        
        // This array fixes one order for names and Items alike, and readItems depends on that
        // order.
        final String[] names = items.keySet().toArray(new String[items.size()]);
        dest.writeStringArray(names);
        for (String name: names) {
            final Item item = items.get(name);
            dest.writeParcelable(item, flags);
        }
    }
  
    public static final Parcelable.Creator<BluetoothSensorSettingsSnapshot> CREATOR = new BluetoothSensorSettingsSnapshotCreator();
   
    
    public static class Item implements Parcelable {
        private final boolean enabled;

        public Item(boolean enabled) {
            this.enabled = enabled;
        }

        public Item(Parcel in) {
            // Only an int of exactly 1 reads as true; writeToParcel writes 1 or 0.
            this(in.readInt() == 1);
        }
        
        public boolean isEnabled() {
            return enabled;
        }
        
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (AerobiaLog.isDebugEnabled()) {
                AerobiaLog.debug("Item", "writeToParcel "+flags);
            }
            
            dest.writeInt(enabled? 1: 0);
        }
        
        public static final Parcelable.Creator<Item> CREATOR = new BluetoothSensorSettingsItemCreator();
    }
}
