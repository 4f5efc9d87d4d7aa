/*
 * Static access to a user's settings, kept in that user's "userSettings" preferences. load reads
 * every key, falls back to defaults for any absent key, and builds an immutable snapshot. Each
 * setter writes a single key through its own editor and commit, so changing several settings means
 * several separate writes, and snapshots loaded earlier do not see them. Enum settings are stored
 * as the constant's name string.
 */
package lv.scada.aerobia.settings;

import android.content.SharedPreferences;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.support.map.MapProvider;
import lv.scada.aerobia.support.map.MapType;

public final class UserSettingsStore {

    public static UserSettings load() {
        final SharedPreferences prefs = UserContext.getUserPrefs("userSettings", UserContext.getUserId());
        // Defaults for absent keys are countdown 10, autopause on, volume 0.75 and all six sound
        // toggles on; the three enum keys default to null, which is passed as-is to their
        // fromString methods.
        return new UserSettingsSnapshot(prefs.getInt("countdown", 10), prefs.getBoolean("autopause", true), Language.fromString(prefs.getString("ui_language", null)), MapType.fromString(prefs.getString("mapView", null)), MapProvider.fromString(prefs.getString("mapSource", null)), prefs.getFloat("sound_volume", 0.75f), prefs.getBoolean("sound_km_enable", true), prefs.getBoolean("sound_lap_time_enable", true), prefs.getBoolean("sound_total_time_enable", true), prefs.getBoolean("sound_count_down_enable", true), prefs.getBoolean("sound_autopause_enable", true), prefs.getBoolean("sound_reminder_enable", true));
    }

    public static void setSoundVolume(float volume) {
        putFloatSetting("sound_volume", volume);
    }

    public static void setCountdown(int countdown) {
        putIntSetting("countdown", countdown);
    }

    private static void putFloatSetting(String name, float val) {
        // commit writes the change to storage synchronously before it returns.
        final SharedPreferences.Editor prefs = UserContext.getUserPrefs("userSettings", UserContext.getUserId()).edit();
        prefs.putFloat(name, val);
        prefs.commit();
    }

    private static void putIntSetting(String name, int val) {
        final SharedPreferences.Editor prefs = UserContext.getUserPrefs("userSettings", UserContext.getUserId()).edit();
        prefs.putInt(name, val);
        prefs.commit();
    }

    private static <E extends Enum<?>> void putEnumSetting(String name, E val) {
        // Stores the constant's name(), the string that load later passes to the matching
        // fromString; a null val throws NullPointerException before anything is written.
        putStringSetting(name, val.name());
    }

    private static void putStringSetting(String name, String val) {
        final SharedPreferences.Editor prefs = UserContext.getUserPrefs("userSettings", UserContext.getUserId()).edit();
        prefs.putString(name, val);
        prefs.commit();
    }

    private static void putBooleanSetting(String name, boolean val) {
        final SharedPreferences.Editor prefs = UserContext.getUserPrefs("userSettings", UserContext.getUserId()).edit();
        prefs.putBoolean(name, val);
        prefs.commit();
    }

    public static void setUiLanguage(Language language) {
        // The choice is persisted first and only then applied to the running application, so if
        // putEnumSetting throws, the application language stays unchanged.
        putEnumSetting("ui_language", language);
        AerobiaApplication.setLanguage(language);
    }

    public static void setMapSource(MapProvider mapSource) {
        putEnumSetting("mapSource", mapSource);
    }

    public static void setMapView(MapType mapView) {
        putEnumSetting("mapView", mapView);
    }

    /**
     * Each boolean setter writes one key, and its key string must match the one read in load.
     */
    public static void setAutopause(boolean autopause) {
        putBooleanSetting("autopause", autopause);
    }

    public static void setSoundKmEnabled(boolean enabled) {
        putBooleanSetting("sound_km_enable", enabled);
    }

    public static void setSoundLapTimeEnabled(boolean enabled) {
        putBooleanSetting("sound_lap_time_enable", enabled);
    }

    public static void setSoundTotalTimeEnabled(boolean enabled) {
        putBooleanSetting("sound_total_time_enable", enabled);
    }

    public static void setSoundCountDownEnabled(boolean enabled) {
        putBooleanSetting("sound_count_down_enable", enabled);
    }

    public static void setSoundAutopauseEnabled(boolean enabled) {
        putBooleanSetting("sound_autopause_enable", enabled);
    }

    public static void setSoundReminderEnabled(boolean enabled) {
        putBooleanSetting("sound_reminder_enable", enabled);
    }
}
