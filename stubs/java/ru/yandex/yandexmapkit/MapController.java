// Stand-in for ru.yandex.yandexmapkit.MapController (Yandex MapKit, not served on Maven Central):
// the camera (center and zoom), layers, overlays and listeners of one MapView, and a simple
// spherical Mercator projection with 256-pixel tiles (zoom z: the world is 256 * 2^z pixels wide).
// Moves are applied at once; "animated" moves are not animated.
package ru.yandex.yandexmapkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.yandex.yandexmapkit.map.MapEvent;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.map.OnMapListener;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class MapController {
    private static final int TILE_SIZE = 256;
    private static final float MIN_ZOOM = 1;
    private static final float MAX_ZOOM = 17;
    private static final double MAX_LATITUDE = 85.05112878;

    private final MapView mapView;
    private final OverlayManager overlayManager;
    private final List<OnMapListener> listeners = new CopyOnWriteArrayList<OnMapListener>();
    private final Map<Integer, MapLayer> layers = new HashMap<Integer, MapLayer>();
    private MapLayer currentMapLayer;
    private volatile GeoPoint center = new GeoPoint(0, 0);
    private volatile float zoom = 10;

    MapController(MapView mapView) {
        this.mapView = mapView;
        overlayManager = new OverlayManager(this);
    }

    public Context getContext() {
        return mapView.getContext();
    }

    public MapView getMapView() {
        return mapView;
    }

    public OverlayManager getOverlayManager() {
        return overlayManager;
    }

    /** Where the point is drawn, in the map view's pixels. */
    public ScreenPoint getScreenPoint(GeoPoint point) {
        double worldSize = worldSize(zoom);
        GeoPoint c = center;
        float x = (float) ((mercatorX(point.getLon()) - mercatorX(c.getLon())) * worldSize + viewWidth() / 2.0);
        float y = (float) ((mercatorY(point.getLat()) - mercatorY(c.getLat())) * worldSize + viewHeight() / 2.0);
        return new ScreenPoint(x, y);
    }

    /** Zooms so that a span of the given degrees around the current center fits in the view. */
    public void setZoomToSpan(double latSpan, double lonSpan) {
        double lat = center.getLat();
        double ySpan = Math.abs(mercatorY(lat - latSpan / 2) - mercatorY(lat + latSpan / 2));
        double xSpan = Math.abs(lonSpan) / 360.0;
        double zoomX = xSpan > 0 ? log2(viewWidth() / (TILE_SIZE * xSpan)) : MAX_ZOOM;
        double zoomY = ySpan > 0 ? log2(viewHeight() / (TILE_SIZE * ySpan)) : MAX_ZOOM;
        setZoomCurrent((float) Math.floor(Math.min(zoomX, zoomY)));
    }

    public void setPositionAnimationTo(GeoPoint point) {
        setPositionNoAnimationTo(point);
    }

    public void setPositionNoAnimationTo(GeoPoint point) {
        center = point;
        mapView.postInvalidate();
    }

    public void setZoomCurrent(float zoom) {
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        mapView.postInvalidate();
    }

    public void addMapListener(OnMapListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The layer with the given id; the same id always gives the same layer. */
    public synchronized MapLayer getMapLayerByLayerId(int id) {
        MapLayer layer = layers.get(id);
        if (layer == null) {
            layer = new MapLayer(id);
            layers.put(id, layer);
        }
        return layer;
    }

    public synchronized void setCurrentMapLayer(MapLayer layer) {
        // Stored only; this stub draws no tiles, so changing the layer changes nothing on screen,
        // unlike the real kit, which redraws with that layer's tiles.
        currentMapLayer = layer;
        mapView.postInvalidate();
    }

    /** Reports an event to every listener. */
    void notifyListeners(int msg) {
        MapEvent event = new MapEvent(msg);
        for (OnMapListener listener : new ArrayList<OnMapListener>(listeners)) {
            listener.onMapActionEvent(event);
        }
    }

    private double viewWidth() {
        return mapView.getWidth() > 0 ? mapView.getWidth() : TILE_SIZE;
    }

    private double viewHeight() {
        return mapView.getHeight() > 0 ? mapView.getHeight() : TILE_SIZE;
    }

    private static double worldSize(float zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    /** Longitude as a fraction of the world width, 0 at -180. */
    private static double mercatorX(double lon) {
        return (lon + 180.0) / 360.0;
    }

    /** Latitude as a fraction of the world height, 0 at the top. */
    private static double mercatorY(double lat) {
        // Spherical formula; Yandex map tiles use the ellipsoidal Mercator projection, so
        // projected y differs from the real kit's away from the equator.
        double clipped = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat));
        double sin = Math.sin(Math.toRadians(clipped));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
