// Stand-in for ru.yandex.yandexmapkit.overlay.balloon.BalloonItem (Yandex MapKit, not served on
// Maven Central): the pop-up attached to an overlay item at a point. The stand-in keeps it but
// never opens it.
package ru.yandex.yandexmapkit.overlay.balloon;

import android.content.Context;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class BalloonItem {
    private final Context context;
    private final GeoPoint geoPoint;

    public BalloonItem(Context context, GeoPoint geoPoint) {
        this.context = context;
        this.geoPoint = geoPoint;
    }
}
