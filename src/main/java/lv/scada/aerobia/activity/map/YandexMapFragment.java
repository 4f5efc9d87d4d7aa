/*
 * Shows a stored track and live points on a Yandex map through a TrackOverlay. onActivityCreated
 * gets the map controller, registers for live locations and calls readAndDraw. readAndDraw picks
 * the map layer and zoom level from user settings, adds a TrackOverlay built from the stored
 * points and focuses the map. Focusing either fits the track's extent in track mode or jumps to a
 * single start point. Live points are appended to the newest TrackOverlay in onLocation.
 */
package lv.scada.aerobia.activity.map;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import lv.scada.aerobia.R;
import lv.scada.aerobia.location.LocationFinder;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.AccurateLocation;
import lv.scada.aerobia.model.GeoPoint2;
import lv.scada.aerobia.model.TrackPoint2;
import lv.scada.aerobia.processing.LocationListener2;
import lv.scada.aerobia.processing.LocationProcessor;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.support.overlay.yandex.TrackOverlay;
import lv.scada.aerobia.support.map.MapType;
import lv.scada.aerobia.util.GeoUtils;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.map.OnMapListener;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.location.MyLocationOverlay;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class YandexMapFragment extends ContentFragment implements LocationListener2 {
    private TrackOverlay balloonLayer;
    private MapController mapController;
    private OnMapListener mapListener;
    /**
     * Zoom used for single-point focus; chooseMapLayerId overwrites it, so selectMapLayer must run
     * before focusOn.
     */
    private int zoomLevel = 13;

    private void focusOn(GeoPoint2 startPointHolder, boolean splineFit) {
        // startPointHolder must be non-null even when fitting the track, because it is logged
        // first; updateFocus only calls with a non-null holder.
        AerobiaLog.info("YandexMapFragment", "Focus on " + startPointHolder.getLatitude() + " " + startPointHolder.getLongitude());
        if (splineFit && hasTrackPoints()) {
            final double maxLatitude = balloonLayer.getMaxLatitude();
            final double minLatitude = balloonLayer.getMinLatitude();
            final double maxLongitude = balloonLayer.getMaxLongitude();
            final double minLongitude = balloonLayer.getMinLongitude();
            // The span is padded by 20% in latitude and 10% in longitude: a track from 56.90 to
            // 57.00 gives a latitude span of 0.12 around a centre of 56.95.
            mapController.setZoomToSpan((maxLatitude - minLatitude) * 1.2F, 1.1F * (maxLongitude - minLongitude));
            mapController.setPositionAnimationTo(new GeoPoint(
                    (maxLatitude + minLatitude) / 2.0D,
                    (maxLongitude + minLongitude) / 2.0D));
        } else {
            // Otherwise the map jumps without animation to the start point at zoomLevel.
            mapController.setZoomCurrent(zoomLevel);
            mapController.setPositionNoAnimationTo(new GeoPoint(startPointHolder.getLatitude(),
                    startPointHolder.getLongitude()));
        }
    }

    private void updateFocus(List<? extends GeoPoint2> geoPoints) {
        // Also adds the current position marker; the last track point, when there is one, replaces
        // it as the start point.
        GeoPoint2 startPointHolder = createCurrentPointMarker();
        if (!geoPoints.isEmpty()) {
            startPointHolder = geoPoints.get(geoPoints.size() - 1);
        }
        boolean splineFit = isTrackMode();
        // In track mode there is no fallback: with neither track points nor a current point, the
        // map is not moved.
        if (startPointHolder == null && !splineFit) {
            startPointHolder = GeoUtils.getLastLocation();
            if (startPointHolder == null) {
                startPointHolder = GeoUtils.fromLocation(LocationFinder.stopAndGetLocation());
            }
        }
        if (startPointHolder != null) {
            focusOn(startPointHolder, splineFit);
        }
    }

    /**
     * Adds a map listener that notifies the callback on map events
     */
    private void addMapListener() {
        // Installed only when a callback exists, since the listener calls it.
        if (null != callback) {
            mapListener = new YandexMapListener(this);
            mapController.addMapListener(mapListener);
        }
    }

    private void selectMapLayer() {
        final int mapId = chooseMapLayerId();
        final MapLayer mapLayer = mapController.getMapLayerByLayerId(mapId);
        mapController.setCurrentMapLayer(mapLayer);
    }

    private int chooseMapLayerId() {
        final int mapId;
        final MapType mapType = UserSettingsStore.load().getMapView();
        // Layer id and zoom go together: HYBRID gives 1 and 13, SATELLITE 2 and 16, any other type
        // 3 and 16.
        if (mapType == MapType.HYBRID) {
            mapId = 1;
            zoomLevel = 13;
        } else {
            if (mapType == MapType.SATELLITE) {
                mapId = 2;
                zoomLevel = 16;
            } else {
                mapId = 3;
                zoomLevel = 16;
            }
        }
        return mapId;
    }

    private GeoPoint2 createCurrentPointMarker() {
        GeoPoint2 startPointHolder = null;
        if (hasCurrentPoint()) {
            startPointHolder = new YandexCurrentPoint(this);
            final OverlayItem overlayItem = new OverlayItem(new GeoPoint(startPointHolder.getLatitude(), startPointHolder.getLongitude()),
                    getActivity().getResources().getDrawable(R.drawable.aerobia_pin));
            // The marker and its balloon sit at the current position and are added to the map
            // through the overlay manager.
            overlayItem.setBalloonItem(new BalloonItem(getActivity(), overlayItem.getGeoPoint()));
            final Overlay overlay = new Overlay(mapController);
            overlay.addOverlayItem(overlayItem);
            mapController.getOverlayManager().addOverlay(overlay);
        }
        return startPointHolder;
    }

    @Override
    protected int getOverlayInfoId() {
        return R.id.yandexMapFragment_overlayInfo;
    }

    @Override
    protected void showOverlayInfo(View layout, Long time) {
        super.showOverlayInfo(layout, time);
        // mapController is only assigned in onActivityCreated, so until then the location overlay
        // is left alone; after that it is enabled and shown only outside track mode.
        if (mapController != null) {
            boolean visible = !isTrackMode();
            MyLocationOverlay loc = mapController.getOverlayManager().getMyLocation();
            loc.setEnabled(visible);
            loc.setVisible(visible);
        }
    }

    @Override
    public void onLocation(TrackPoint2 point) {
        // Points delivered before readAndDraw has built balloonLayer are not drawn.
        if (balloonLayer != null) {
            balloonLayer.addPoint(point);
        }
    }

    @Override
    protected int getOverlayTextId() {
        return R.id.yandexMapFragment_overlayText;
    }

    @Override
    public void readAndDraw() {
        // Runs first because it also sets zoomLevel, which updateFocus relies on.
        selectMapLayer();
        OverlayManager manager = mapController.getOverlayManager();
        List<AccurateLocation> points = getTrackPoints();
        // Each call adds a new TrackOverlay, and onLocation writes to the newest one.
        balloonLayer = new TrackOverlay(mapController, points);
        manager.addOverlay(balloonLayer);
        updateFocus(points);
    }

    @Override
    public void focusOnTrack() {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocationProcessor.addListener(this);
        // getView is available here because onCreateView returned the inflated layout.
        MapView mapView = (MapView) getView().findViewById(R.id.mapYandex);
        // OnLayoutChangeListener exists only from API 11, hence the version check and the
        // TargetApi annotation.
        if (Build.VERSION.SDK_INT >= 11) {
            mapView.addOnLayoutChangeListener(new MapLayoutChangeListener(this));
        }
        mapController = mapView.getMapController();
        readAndDraw();
        // Needs mapController, so it comes after the controller is assigned.
        addMapListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yandex_map_fragment, null);
    }

    @Override
    public void onDestroy() {
        LocationProcessor.removeListener(this);
        super.onDestroy();
    }

}
