/*
 * Lists the map sources the app can show; fromString returns GOOGLE for a null or unrecognised
 * name instead of throwing.
 */
package lv.scada.aerobia.support.map;

public enum MapProvider {
    GOOGLE,
    YANDEX,
    OSM
    ;

    public static MapProvider fromString(String s) {
        MapProvider result;
        try {
            result = MapProvider.valueOf(s);
        } catch (Exception ex) {
            result = MapProvider.GOOGLE;
        }
        return result;
    }
}
