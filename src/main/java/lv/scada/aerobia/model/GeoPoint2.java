/*
 * Read-only contract for a point's latitude and longitude as doubles.
 */
package lv.scada.aerobia.model;

public interface GeoPoint2 {
   double getLatitude();

   double getLongitude();
}
