/*
 * Shows a recorded track, or the user's live position, on an osmdroid map. readAndDraw resets the
 * drawing state, replays the stored points through drawSingleLine and then frames the map on a
 * padded bounding box in track mode or on a single start point otherwise. Later points arrive
 * through onLocation and are drawn by AnimateToPointTask on the UI thread. The path is split into
 * several PathOverlays, a new one each time point accuracy crosses 50: red at or below it, blue
 * above. onCreateView must set mapView and mapController before onActivityCreated draws.
 */
package lv.scada.aerobia.activity.map;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.R;
import lv.scada.aerobia.location.LocationFinder;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.AccurateLocation;
import lv.scada.aerobia.model.GeoPoint2;
import lv.scada.aerobia.model.TrackPoint2;
import lv.scada.aerobia.processing.LocationListener2;
import lv.scada.aerobia.processing.LocationProcessor;
import lv.scada.aerobia.util.GeoUtils;

import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.MyLocationOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.PathOverlay;

public class OpenStreetMapFragment extends ContentFragment implements LocationListener2 {

    /**
     * mapView, mapController and pathOverlay are package-visible so AnimateToPointTask can extend
     * the path and animate the map.
     */
    MapView mapView;
    MapController mapController;
    /**
     * Active overlay that new points are appended to; earlier overlays stay on the map once they
     * are added.
     */
    PathOverlay pathOverlay;
    /**
     * Last drawn point; a new overlay starts from it so consecutive overlays join without a gap.
     */
    private GeoPoint lastPoint;
    private BoundingBoxE6 boundingBox;
    /**
     * Accuracy zone of the active overlay, compared with 50; it stays 0 until a point crosses the
     * threshold, so the first overlay is red.
     */
    private float lastZoneSpeed;
    private MyLocationOverlay myLocationOverlay;

    /**
     * @return path overlay colored according to accuracy
     */
    private PathOverlay createPathOverlay(float speed, GeoPoint newPoint) {
        AerobiaLog.info("OpenStreetMapFragment", "createPathOverlay");
        // Callers pass accuracy values as speed: 12 gives a red overlay, 80 a blue one.
        final boolean isAccurate = speed <= 50.0F;
        PathOverlay pathOverlay = new PathOverlay(isAccurate ? Color.RED : Color.BLUE, getActivity());
        pathOverlay.getPaint().setStrokeWidth(5);
        AerobiaLog.warn("OpenStreetMapFragment", "We have new ployline options, is it accurate " + isAccurate);
        // newPoint is null for the first overlay of a draw, because prepareDraw clears lastPoint.
        if (newPoint != null) {
            pathOverlay.addPoint(newPoint);
        }
        return pathOverlay;
    }

    void drawSingleLine(AccurateLocation location) {
        AerobiaLog.info("OpenStreetMapFragment", "drawSingleLine");
        // start a new path overlay when the value crosses the accuracy threshold
        final float currentZoneSpeed = location.getAccuracy();
        // A new overlay starts only when the value moves across 50: going from 30 to 80 puts the
        // red overlay on the map and hands over to a blue one that starts at the previous point,
        // while going from 30 to 40 just extends the red one.
        if (lastZoneSpeed <= 50.0F && currentZoneSpeed > 50.0F
                || lastZoneSpeed > 50.0F && currentZoneSpeed <= 50.0F) {
            mapView.getOverlays().add(pathOverlay);
            pathOverlay = createPathOverlay(currentZoneSpeed, lastPoint);
            lastZoneSpeed = currentZoneSpeed;
        }
        final GeoPoint newPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
        // The point joins whichever overlay is active after a possible switch.
        pathOverlay.addPoint(newPoint);
        lastPoint = newPoint;
    }

    private void initBoundingBox(List<? extends GeoPoint2> geoPoints) {
        AerobiaLog.info("OpenStreetMapFragment", "initBoundingBox");
        // With no points boundingBox stays null, so updateFocus centres on a single point instead.
        if (!geoPoints.isEmpty()) {
            final ArrayList<GeoPoint> boxPoints = new ArrayList<>();
            for (GeoPoint2 geoPoint : geoPoints) {
                // Each point adds two corners about 0.007 degrees away on both axes: a point at
                // 56.950, 24.100 adds 56.957, 24.107 and 56.943, 24.093, leaving a margin around
                // the track.
                boxPoints.add(new GeoPoint(geoPoint.getLatitude() + 0.007f, geoPoint.getLongitude() + 0.007f));
                boxPoints.add(new GeoPoint(geoPoint.getLatitude() - 0.007f, geoPoint.getLongitude() - 0.007f));
            }
            boundingBox = BoundingBoxE6.fromGeoPoints(boxPoints);
            AerobiaLog.info("OpenStreetMapFragment", "BoundingBoxE6 " + boundingBox);
        }
    }

    private void updateFocus(List<? extends GeoPoint2> geoPoints) {
        AerobiaLog.info("OpenStreetMapFragment", "updateFocus");
        LatLng startPoint = new LatLng(0, 0);
        // Also called for its side effect, which adds the current position marker to the map even
        // when a track point replaces it as start point.
        GeoPoint2 startPointHolder = createCurrentPointMarker();
        if (!geoPoints.isEmpty()) {
            startPointHolder = geoPoints.get(geoPoints.size() - 1);
        }
        // Outside track mode a missing start point falls back to the last known location, then to
        // LocationFinder; in track mode it stays null and the centre is 0, 0 unless a bounding box
        // exists.
        if (startPointHolder == null && !isTrackMode()) {
            startPointHolder = GeoUtils.getLastLocation();
            if (startPointHolder == null) {
                startPointHolder = GeoUtils.fromLocation(LocationFinder.stopAndGetLocation());
            }
        }

        if (startPointHolder != null) {
            startPoint = new LatLng(startPointHolder.getLatitude(), startPointHolder.getLongitude());
        }

        // The bounding box, built only in track mode, wins over the start point.
        if (boundingBox != null) {
            mapController.zoomToSpan(boundingBox);
            GeoPoint center = boundingBox.getCenter();
            mapController.setCenter(center);
            AerobiaLog.info("OpenStreetMapFragment", "zoom & focus upon bb");
        } else {
            mapController.setCenter(new GeoPoint(startPoint.latitude, startPoint.longitude));
            AerobiaLog.info("OpenStreetMapFragment", "just center map");
        }
    }

    private void focusOnCurrentLocation() {
        AerobiaLog.info("OpenStreetMapFragment", "focusOnCurrentLocation");
        myLocationOverlay = new MyLocationOverlay(getActivity(), mapView);
        myLocationOverlay.enableMyLocation();
        // Following keeps the map on the device location; onDestroyView switches location and
        // following off again.
        myLocationOverlay.enableFollowLocation();
        myLocationOverlay.setDrawAccuracyEnabled(true);
        mapView.getOverlays().add(myLocationOverlay);
    }

    private void prepareDraw() {
        AerobiaLog.info("OpenStreetMapFragment", "prepareDraw");
        // Clears per-draw state so a repeated readAndDraw starts a fresh overlay; lastZoneSpeed is
        // kept.
        pathOverlay = null;
        lastPoint = null;
        boundingBox = null;
    }

    /**
     * Adds a gesture overlay that reports long presses to the callback
     */
    private void addOverlayListener() {
        if (null != callback) {
            // The inner GestureOverlay has no listener, so a long press fires the fragment
            // callback's onFailure while the other gestures come back false.
            final GestureOverlay mapEventsOverlay = new GestureOverlay(this, new GestureOverlay(this));
            mapView.getOverlays().add(mapEventsOverlay);
        }
    }

    private void initializeActivePathOverlay() {
        AerobiaLog.info("OpenStreetMapFragment", "initializeActivePathOverlay");
        if (pathOverlay == null) {
            pathOverlay = createPathOverlay(lastZoneSpeed, lastPoint);
        }
    }

    /**
     * @return marker point at the current position, or null if there is none
     */
    private GeoPoint2 createCurrentPointMarker() {
        GeoPoint2 startPointHolder = null;
        // Both the marker and the returned holder use the fragment's current coordinates; the
        // holder reads them again on every call.
        if (hasCurrentPoint()) {
            startPointHolder = new OsmCurrentPoint(this);
            final OverlayItem startPointMarkerOsm = new OverlayItem(null, null,
                    new GeoPoint(getCurrentLatitude().floatValue(), getCurrentLongitude().floatValue()));
            startPointMarkerOsm.setMarker(getResources().getDrawable(R.drawable.aerobia_pin));
            final List<OverlayItem> overlayItems = new ArrayList<>();
            overlayItems.add(startPointMarkerOsm);
            final ItemizedIconOverlay<OverlayItem> currentLocationMarkerOverlay = new ItemizedIconOverlay<>(getActivity(),
                    overlayItems, null);
            mapView.getOverlays().add(currentLocationMarkerOverlay);
        }
        return startPointHolder;
    }

    @Override
    protected int getOverlayInfoId() {
        return R.id.openMapFragment_overlayInfo;
    }

    @Override
    public void onLocation(TrackPoint2 point) {
        if (mapView != null) {
            // Map changes go through runOnUiThread; points arriving before onCreateView has set
            // mapView are skipped.
            getActivity().runOnUiThread(new AnimateToPointTask(this, point));
        }
    }

    @Override
    protected int getOverlayTextId() {
        return R.id.openMapFragment_overlayText;
    }

    @Override
    public void readAndDraw() {
        AerobiaLog.info("OpenStreetMapFragment", "readAndDraw");
        prepareDraw();
        final List<AccurateLocation> points = getTrackPoints();
        // Needed before the loop, because drawSingleLine appends to pathOverlay and expects it to
        // be non-null.
        initializeActivePathOverlay();
        for (AccurateLocation point : points) {
            drawSingleLine(point);
        }
        if (isTrackMode()) {
            initBoundingBox(points);
        }
        // Only the last active overlay is added here; earlier ones were added by drawSingleLine at
        // each zone switch.
        mapView.getOverlays().add(pathOverlay);
        updateFocus(points);
    }

    @Override
    public void focusOnTrack() {
        // Does nothing until a track-mode draw has built a bounding box.
        if (boundingBox != null) {
            mapController.zoomToSpan(boundingBox);
            GeoPoint center = boundingBox.getCenter();
            mapController.setCenter(center);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AerobiaLog.info("OpenStreetMapFragment", "onActivityCreated");
        // Live mode shows and follows the device location; track mode installs the long-press
        // overlay instead.
        if (!isTrackMode()) {
            focusOnCurrentLocation();
        } else {
            addOverlayListener();
        }
        readAndDraw();
        // Registered after the stored track is drawn, so live points extend the existing path;
        // onDestroy unregisters.
        LocationProcessor.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AerobiaLog.info("OpenStreetMapFragment", "onCreate");
        View layout = inflater.inflate(R.layout.open_map_fragment, null);
        mapView = (MapView) layout.findViewById(R.id.openMapFragment_mapView);
        mapView.setTileSource(TileSourceFactory.MAPQUESTOSM);
        mapView.setBuiltInZoomControls(true);
        mapView.setMultiTouchControls(true);
        mapController = (MapController) mapView.getController();
        // Starting zoom; in track mode updateFocus replaces it by zooming to the bounding box.
        mapController.setZoom(17);
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Location updates and following are stopped before the view is torn down.
        if (myLocationOverlay != null) {
            myLocationOverlay.disableFollowLocation();
            myLocationOverlay.disableMyLocation();
            myLocationOverlay = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LocationProcessor.removeListener(this);
        super.onDestroy();
    }


}
