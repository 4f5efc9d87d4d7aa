package lv.scada.aerobia.server.profile;

import java.util.Locale;

/**
 * Profile fields that may be updated on the server.
 */
public enum ProfileField {
    FIRST_NAME,
    LAST_NAME,
    COUNTRY,
    TIME_ZONE,
    BIRTHDAY,
    GENDER,
    GENDER_CODE,
    WEIGHT,
    HEIGHT,
    ;

    /**
     * Wire key, e.g. TIME_ZONE -> "time_zone"; Locale.US keeps casing independent of device
     * locale.
     */
    public String key() {
        return name().toLowerCase(Locale.US);
    }
}
