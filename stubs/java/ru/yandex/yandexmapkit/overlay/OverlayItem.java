// Stand-in for ru.yandex.yandexmapkit.overlay.OverlayItem (Yandex MapKit, not served on Maven
// Central): a marker at a point, drawn with its drawable unless its overlay has a renderer.
package ru.yandex.yandexmapkit.overlay;

import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class OverlayItem {
    private final GeoPoint geoPoint;
    private final Drawable drawable;
    private BalloonItem balloonItem;

    public OverlayItem(GeoPoint geoPoint, Drawable drawable) {
        this.geoPoint = geoPoint;
        this.drawable = drawable;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setBalloonItem(BalloonItem balloonItem) {
        this.balloonItem = balloonItem;
    }
}
