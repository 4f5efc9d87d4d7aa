/*
 * Parses a stored name into a Gender; null or unknown names make valueOf throw, so the result
 * falls back to MALE.
 */
package lv.scada.aerobia.support;

public enum Gender {
    MALE,
    FEMALE;

    public static Gender fromString(String s) {
        Gender result;
        try {
            result = Gender.valueOf(s);
        } catch (Exception ex) {
            result = Gender.MALE;
        }
        return result;
    }
}
