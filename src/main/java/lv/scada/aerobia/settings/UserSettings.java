/*
 * Defines the settings getters: workout start (countdown, autopause), display (language, the
 * MapType from getMapView, the MapProvider from getMapSource) and sound (a float volume plus one
 * switch per announcement); extending Parcelable makes every implementation carry writeToParcel
 * and describeContents.
 */
package lv.scada.aerobia.settings;

import android.os.Parcelable;

import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.support.map.MapProvider;
import lv.scada.aerobia.support.map.MapType;

/**
 * Read-only user settings, parcelable so they can be passed between components.
 */
public interface UserSettings extends Parcelable {
    public int getCountdown();
    public boolean isAutopause();
    public Language getLanguage();
    public MapType getMapView();
    public MapProvider getMapSource();
    public float getSoundVolume();
    public boolean isSoundKmEnabled();
    public boolean isSoundLapTimeEnabled();
    public boolean isSoundTotalTimeEnabled();
    public boolean isSoundCountDownEnabled();
    public boolean isSoundAutopauseEnabled();
    public boolean isSoundReminderEnabled();
}
