// Stand-in for ru.yandex.yandexmapkit.overlay.Overlay (Yandex MapKit, not served on Maven Central):
// a layer of items on the map. prepareDraw gives the items to draw; the map view draws each one
// with the overlay's renderer when it has one, else with the item's drawable.
package ru.yandex.yandexmapkit.overlay;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;

public class Overlay {
    private final MapController mapController;
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();
    private IRender render;
    private boolean visible = true;

    public Overlay(MapController mapController) {
        this.mapController = mapController;
    }

    /** Adds an item; adding an item that is already there only redraws the map. */
    public void addOverlayItem(OverlayItem item) {
        synchronized (items) {
            if (!items.contains(item)) {
                items.add(item);
            }
        }
        mapController.getMapView().postInvalidate();
    }

    public void setIRender(IRender render) {
        this.render = render;
    }

    public IRender getIRender() {
        return render;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        mapController.getMapView().postInvalidate();
    }

    public boolean isVisible() {
        return visible;
    }

    /** The items to draw now, in drawing order. */
    public List<OverlayItem> prepareDraw() {
        synchronized (items) {
            return new ArrayList<OverlayItem>(items);
        }
    }
}
