// Stand-in for ru.yandex.yandexmapkit.overlay.location.MyLocationOverlay (Yandex MapKit, not served
// on Maven Central): the map's own device-location layer. The stand-in map has no location source
// of its own, so this layer has no items; it keeps whether it is enabled and visible.
package ru.yandex.yandexmapkit.overlay.location;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;

public class MyLocationOverlay extends Overlay {
    private boolean enabled;

    public MyLocationOverlay(MapController mapController) {
        super(mapController);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
