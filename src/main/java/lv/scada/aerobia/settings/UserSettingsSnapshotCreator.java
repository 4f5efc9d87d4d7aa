package lv.scada.aerobia.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds user settings snapshots, found through UserSettingsSnapshot.CREATOR when unparcelling.
 */
class UserSettingsSnapshotCreator implements Parcelable.Creator<UserSettingsSnapshot> {

    @Override
    public UserSettingsSnapshot createFromParcel(Parcel in) {
        return new UserSettingsSnapshot(in);
    }

    @Override
    public UserSettingsSnapshot[] newArray(int size) {
        return new UserSettingsSnapshot[size];
    }   
}
