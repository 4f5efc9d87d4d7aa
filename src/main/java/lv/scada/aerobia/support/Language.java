/*
 * Two languages with parsing helpers that always fall back to RU, and parcelling that writes only
 * the ordinal, so RU travels as 0 and EN as 1.
 */
package lv.scada.aerobia.support;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelled by ordinal (LanguageCreator), so the constant order must not change. The constant name
 * is the stored value and the locale code.
 */
public enum Language implements Parcelable {
    RU,
    EN;

    public static final Parcelable.Creator<Language> CREATOR = new LanguageCreator();

    /**
     * valueOf is case-sensitive; null or unknown names fall back to RU.
     */
    public static Language fromString(String s) {
        Language result;
        try {
            result = Language.valueOf(s);
        } catch (Exception ex) {
            result = Language.RU;
        }
        return result;
    }

    /**
     * Takes an upper-case language code such as "RU" or "EN"; unknown codes fall back to RU.
     */
    public static Language fromCode(String code) {
        for (Language language : values()) {
            // equals against a null code is false, so null also ends at RU.
            if (language.name().equals(code)) {
                return language;
            }
        }
        return Language.RU;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
