/*
 * Map overlay that turns raw touch events on the map into gestures and forwards them to an
 * optional second listener. onTouchEvent feeds every touch to a GestureDetector, which calls back
 * into the gesture methods here, and each of them delegates to the listener when one is set. A
 * long press also notifies the owning fragment's callback through onFailure, but only when a
 * listener is present. Nothing is drawn, so the overlay only affects input.
 */
package lv.scada.aerobia.activity.map;

import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

class GestureOverlay extends Overlay implements android.view.GestureDetector.OnGestureListener {
    final OpenStreetMapFragment fragment;
    private final GestureDetector detector;
    /**
     * Optional delegate; while it is null every gesture reports false and nothing else happens.
     */
    private GestureDetector.OnGestureListener listener;

    /**
     * The detector is built with the fragment's activity as context, so this must be constructed
     * once the fragment is attached to an activity.
     */
    public GestureOverlay(OpenStreetMapFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        detector = new GestureDetector(fragment.getActivity(), this);
    }

    public GestureOverlay(OpenStreetMapFragment fragment, GestureDetector.OnGestureListener listener) {
        this(fragment);
        this.setListener(listener);
    }

    public void setListener(GestureDetector.OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return listener != null ? listener.onDown(e) : false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listener != null ? listener.onFling(e1, e2, velocityX, velocityY) : false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (listener != null) {
            // The fragment callback fires before the delegate sees the press, and only when a
            // delegate is set.
            fragment.callback.onFailure();
            listener.onLongPress(e);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (listener != null) {
            listener.onScroll(e1, e2, velocityX, velocityY);
        }
        // Always reports the scroll as not consumed, whatever the delegate returns, so the touch
        // is not reported as handled.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (listener != null) {
            listener.onShowPress(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (listener != null) {
            listener.onSingleTapUp(e);
        }
        // Like onScroll, the tap is never reported as consumed.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, MapView mapview) {
        // Whether the touch counts as handled is whatever the detector returns, which comes from
        // the gesture methods above.
        return detector.onTouchEvent(event);
    }

}
