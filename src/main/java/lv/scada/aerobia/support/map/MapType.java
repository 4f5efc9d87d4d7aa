/*
 * Lists the map display modes; fromString returns ROAD for a null or unrecognised name instead of
 * throwing.
 */
package lv.scada.aerobia.support.map;

public enum MapType {
    ROAD,
    SATELLITE,
    HYBRID;

    public static MapType fromString(String s) {
        MapType result;
        try {
            result = MapType.valueOf(s);
        } catch (Exception ex) {
            result = MapType.ROAD;
        }
        return result;
    }
}
