// Stand-in for ru.yandex.yandexmapkit.OverlayManager (Yandex MapKit, not served on Maven Central):
// the map's overlays in drawing order, starting with its own my-location overlay.
package ru.yandex.yandexmapkit;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.location.MyLocationOverlay;

public class OverlayManager {
    private final MapController mapController;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MyLocationOverlay myLocation;

    OverlayManager(MapController mapController) {
        this.mapController = mapController;
        myLocation = new MyLocationOverlay(mapController);
        overlays.add(myLocation);
    }

    public void addOverlay(Overlay overlay) {
        synchronized (overlays) {
            overlays.add(overlay);
        }
        mapController.getMapView().postInvalidate();
    }

    public MyLocationOverlay getMyLocation() {
        return myLocation;
    }

    /** A copy of the overlays, in drawing order. */
    public List<Overlay> getOverlays() {
        synchronized (overlays) {
            return new ArrayList<Overlay>(overlays);
        }
    }
}
