/*
 * Live GeoPoint2 view of an OpenStreetMapFragment's current position: each getter reads the
 * fragment's coordinates again and narrows them to float precision.
 */
package lv.scada.aerobia.activity.map;

import lv.scada.aerobia.model.GeoPoint2;

class OsmCurrentPoint implements GeoPoint2 {
    final OpenStreetMapFragment fragment;

    OsmCurrentPoint(OpenStreetMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public double getLatitude() {
        return fragment.getCurrentLatitude().floatValue();
    }

    @Override
    public double getLongitude() {
        return fragment.getCurrentLongitude().floatValue();
    }

}
