/*
 * Runnable that applies one live track point to an OpenStreetMapFragment: it extends the active
 * path, puts the fragment's path overlay on the map and animates the map centre to the point.
 */
package lv.scada.aerobia.activity.map;

import org.osmdroid.util.GeoPoint;

import lv.scada.aerobia.model.TrackPoint2;

class AnimateToPointTask implements Runnable {
    final OpenStreetMapFragment fragment;
    private final TrackPoint2 point;

    AnimateToPointTask(OpenStreetMapFragment fragment, TrackPoint2 geopoint) {
        this.fragment = fragment;
        this.point = geopoint;
    }

    @Override
    public void run() {
        fragment.drawSingleLine(point);
        GeoPoint newPoint = new GeoPoint(point.getLatitude(), point.getLongitude());
        fragment.mapView.getOverlays().add(fragment.pathOverlay);
        fragment.mapController.animateTo(newPoint);
    }

}
