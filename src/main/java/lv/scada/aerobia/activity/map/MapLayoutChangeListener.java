/*
 * Watches the map view's layout and asks YandexMapFragment to refresh only when the width or
 * height differs from the previous pass, comparing right minus left and bottom minus top.
 */
package lv.scada.aerobia.activity.map;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Refreshes the map fragment's layout when the map view changes size.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class MapLayoutChangeListener implements View.OnLayoutChangeListener {
    final YandexMapFragment fragment;

    MapLayoutChangeListener(YandexMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size matters; a move keeps the focus.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            // Example: bounds 0,0,100,200 moved to 10,0,110,200 keep width 100 and skip this;
            // 0,0,200,100 changes both sizes and refreshes.
            fragment.refreshLayout();
        }
    }
}
