// Stand-in for ru.yandex.yandexmapkit.MapView (Yandex MapKit, not served on Maven Central; the real
// one is a tile renderer needing an API key and native code). A plain view: it paints a background
// and then every visible overlay's items at their projected points, through the overlay's renderer
// when it has one. A long press is reported to the map listeners as MapEvent.MSG_LONG_PRESS.
package ru.yandex.yandexmapkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import ru.yandex.yandexmapkit.map.MapEvent;
import ru.yandex.yandexmapkit.overlay.IRender;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class MapView extends FrameLayout {
    private static final int BACKGROUND = Color.rgb(0xEE, 0xEB, 0xE4);

    private final MapController mapController;
    private final GestureDetector gestureDetector;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mapController = new MapController(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mapController.notifyListeners(MapEvent.MSG_LONG_PRESS);
            }
        });
    }

    public MapController getMapController() {
        return mapController;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a long press is handled here; drags and pinches, which pan and zoom the real map,
        // do nothing in this stub.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND);
        for (Overlay overlay : mapController.getOverlayManager().getOverlays()) {
            if (!overlay.isVisible()) {
                continue;
            }
            IRender render = overlay.getIRender();
            for (OverlayItem item : overlay.prepareDraw()) {
                if (render != null) {
                    render.draw(canvas, item);
                } else {
                    drawItem(canvas, item);
                }
            }
        }
    }

    /** Draws the item's drawable centred above its point. */
    private void drawItem(Canvas canvas, OverlayItem item) {
        Drawable drawable = item.getDrawable();
        if (drawable == null || item.getGeoPoint() == null) {
            return;
        }
        ScreenPoint point = mapController.getScreenPoint(item.getGeoPoint());
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 0;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 0;
        int left = Math.round(point.getX() - w / 2f);
        int bottom = Math.round(point.getY());
        drawable.setBounds(left, bottom - h, left + w, bottom);
        drawable.draw(canvas);
    }
}
