/*
 * Shows a recorded track on a Yandex map as one overlay item that holds every point together with
 * its accuracy. The constructor copies the track into that item and records the latitude and
 * longitude bounding box of the copied points. addPoint appends later points but leaves those
 * bounds unchanged. Before each draw, prepareDraw projects the stored geo points into screen
 * points, and TrackRenderer then strokes them.
 */
package lv.scada.aerobia.support.overlay.yandex;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.model.AccurateLocation;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class TrackOverlay extends Overlay {
    private final TrackOverlayItem item;
    private final MapController mapController;
    private final TrackRenderer renderer;
    /**
     * The bounds start at opposite extremes so the first point sets all four of them; an empty
     * track leaves them at these starting values.
     */
    private double maxLatitude = -Double.MAX_VALUE;
    private double minLatitude = Double.MAX_VALUE;
    private double maxLongitude = -Double.MAX_VALUE;
    private double minLongitude = Double.MAX_VALUE;

    public TrackOverlay(MapController mapController, List<? extends AccurateLocation> track) {
        super(mapController);

        this.mapController = mapController;
        renderer = new TrackRenderer();
        setIRender(renderer);
        Drawable icon = mapController.getContext().getResources().getDrawable(android.R.drawable.btn_star);
        // The item's own position is fixed at (0, 0); the renderer draws from the point lists, not
        // from this position.
        item = new TrackOverlayItem(new GeoPoint(0, 0), icon);

        for (AccurateLocation l : track) {
            double latitude = l.getLatitude();
            double longitude = l.getLongitude();
            GeoPoint geoPoint = new GeoPoint(latitude, longitude);

            maxLatitude = Math.max(latitude, maxLatitude);
            minLatitude = Math.min(latitude, minLatitude);
            maxLongitude = Math.max(longitude, maxLongitude);
            minLongitude = Math.min(longitude, minLongitude);

            item.points.add(geoPoint);
            // Points and accuracies are appended in step, so index i in one list matches index i
            // in the other, and the renderer relies on that.
            item.accuracies.add(l.getAccuracy());
        }

        addOverlayItem(item);
    }

    public double getMaxLatitude() {
        return maxLatitude;
    }

    public void addPoint(AccurateLocation l) {
        item.points.add(new GeoPoint(l.getLatitude(), l.getLongitude()));
        item.accuracies.add(l.getAccuracy());
        addOverlayItem(item);
    }

    public double getMinLatitude() {
        return minLatitude;
    }

    public double getMaxLongitude() {
        return maxLongitude;
    }

    public double getMinLongitude() {
        return minLongitude;
    }

    @Override
    public List<OverlayItem> prepareDraw() {
        // Screen points are rebuilt from the geo points on every draw so that they match the
        // current projection of the map.
        item.screenPoints.clear();
        for (GeoPoint geoPoint : item.points) {
            item.screenPoints.add(mapController.getScreenPoint(geoPoint));
        }
        List<OverlayItem> items = new ArrayList<OverlayItem>(1);
        items.add(item);
        return items;
    }
}
