/*
 * Caches the title TextView of a recycled list row so the view lookup runs once per row, on the
 * first getTitleView call.
 */
package lv.scada.aerobia.activity.base;

import android.view.View;
import android.widget.TextView;

import lv.scada.aerobia.R;

class MenuRowHolder {
    private final View rootView;
    private TextView titleView;

    public MenuRowHolder(View rootView) {
        this.rootView = rootView;
    }

    public TextView getTitleView() {
        if (titleView == null) {
            titleView = (TextView) rootView.findViewById(lv.scada.aerobia.R.id.row_title);
        }
        return titleView;
    }
}
