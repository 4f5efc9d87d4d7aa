/*
 * Holds the track data that TrackOverlay and TrackRenderer share: geo points, the accuracy of each
 * point at the same index, and the screen points recomputed from the geo points before each draw.
 */
package lv.scada.aerobia.support.overlay.yandex;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class TrackOverlayItem extends OverlayItem {
    protected final List<GeoPoint> points = new ArrayList<GeoPoint>();
    protected final List<ScreenPoint> screenPoints = new ArrayList<ScreenPoint>();
    protected final List<Float> accuracies = new ArrayList<Float>();

    public TrackOverlayItem(GeoPoint geoPoint, Drawable drawable) {
        super(geoPoint, drawable);
    }
}
