/*
 * Immutable value object for a user's settings (countdown, autopause, language, map type and
 * provider, sound volume and six sound toggles) that round-trips through a Parcel. writeToParcel
 * and the Parcel constructor share one fixed field order. Booleans travel as ints 1 or 0, enums as
 * ordinals or -1 for null, and the volume as a float. The Parcel carries no field names, so the
 * writer and the reader must change together.
 */
package lv.scada.aerobia.settings;

import android.os.Parcel;
import android.os.Parcelable;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.support.map.MapProvider;
import lv.scada.aerobia.support.map.MapType;

public class UserSettingsSnapshot implements UserSettings {
    /**
     * Countdown is stored and parceled as a plain int with no range check.
     */
    private final int countdown;
    private final boolean autopause;
    private final Language language;
    private final MapType mapView;
    private final MapProvider mapSource;
    private final float soundVolume;
    private final boolean soundKmEnabled;
    private final boolean soundLapTimeEnabled;
    private final boolean soundTotalTimeEnabled;
    private final boolean soundCountDownEnabled;
    private final boolean soundAutopauseEnabled;
    private final boolean soundReminderEnabled;

    public UserSettingsSnapshot(int countdown, boolean autopause, Language language, MapType mapView, MapProvider mapSource, float soundVolume, boolean soundKmEnabled, boolean soundLapTimeEnabled, boolean soundTotalTimeEnabled, boolean soundCountDownEnabled, boolean soundAutopauseEnabled, boolean soundReminderEnabled) {
        this.countdown = countdown;
        this.autopause = autopause;
        this.language = language;
        this.mapView = mapView;
        this.mapSource = mapSource;
        this.soundVolume = soundVolume;
        this.soundKmEnabled = soundKmEnabled;
        this.soundLapTimeEnabled = soundLapTimeEnabled;
        this.soundTotalTimeEnabled = soundTotalTimeEnabled;
        this.soundCountDownEnabled = soundCountDownEnabled;
        this.soundAutopauseEnabled = soundAutopauseEnabled;
        this.soundReminderEnabled = soundReminderEnabled;
    }

    public UserSettingsSnapshot(Parcel in) {
        // Java evaluates these arguments left to right, so each read takes the next value in
        // exactly the order writeToParcel wrote it; reordering the parameters or these arguments
        // would shift every later field.
        this(in.readInt(), in.readInt() == 1, readEnumConstant(in.readInt(), Language.class), readEnumConstant(in.readInt(), MapType.class), readEnumConstant(in.readInt(), MapProvider.class), in.readFloat(), in.readInt() == 1, in.readInt() == 1, in.readInt() == 1, in.readInt() == 1, in.readInt() == 1, in.readInt() == 1);
    }

    // An ordinal of -1 stands for a null enum value
    private static <T> T readEnumConstant(int idx, Class<T> cls) {
        // Any other value indexes the enum's constants array, so -1 gives null and 1 gives the
        // second constant; cls must be an enum type, and its constant order must match between
        // writing and reading.
        return (idx == -1)? null: cls.getEnumConstants()[idx];
    }

    @Override
    public int getCountdown() {
        return countdown;
    }

    @Override
    public boolean isAutopause() {
        return autopause;
    }

    @Override
    public Language getLanguage() {
        return language;
    }

    @Override
    public MapType getMapView() {
        return mapView;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public MapProvider getMapSource() {
        return mapSource;
    }

    @Override
    public float getSoundVolume() {
        return soundVolume;
    }

    @Override
    public boolean isSoundKmEnabled() {
        return soundKmEnabled;
    }

    @Override
    public boolean isSoundLapTimeEnabled() {
        return soundLapTimeEnabled;
    }

    @Override
    public boolean isSoundTotalTimeEnabled() {
        return soundTotalTimeEnabled;
    }

    @Override
    public boolean isSoundCountDownEnabled() {
        return soundCountDownEnabled;
    }

    @Override
    public boolean isSoundAutopauseEnabled() {
        return soundAutopauseEnabled;
    }

    @Override
    public boolean isSoundReminderEnabled() {
        return soundReminderEnabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug("UserSettingsSnapshot", "writeToParcel "+flags);
        }
        
        dest.writeInt(countdown);
        // Booleans go out as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(autopause? 1: 0);
        // A null enum is written as -1, which readEnumConstant turns back into null.
        dest.writeInt((language == null)? -1: language.ordinal());
        dest.writeInt((mapView == null)? -1: mapView.ordinal());
        dest.writeInt((mapSource == null)? -1: mapSource.ordinal());
        // The volume is the only float and sits between the enum ordinals and the sound toggles.
        dest.writeFloat(soundVolume);
        dest.writeInt(soundKmEnabled? 1: 0);
        dest.writeInt(soundLapTimeEnabled? 1: 0);
        dest.writeInt(soundTotalTimeEnabled? 1: 0);
        dest.writeInt(soundCountDownEnabled? 1: 0);
        dest.writeInt(soundAutopauseEnabled? 1: 0);
        dest.writeInt(soundReminderEnabled? 1: 0);
    }
    
    public static final Parcelable.Creator<UserSettingsSnapshot> CREATOR = new UserSettingsSnapshotCreator();
}
