/*
 * A GeoPoint2 that also reports an accuracy as a float.
 */
package lv.scada.aerobia.model;

public interface AccurateLocation extends GeoPoint2 {

    float getAccuracy();
}
