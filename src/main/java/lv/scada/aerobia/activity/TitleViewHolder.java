/*
 * Caches a group cell's title view, looked up by id the first time getTitleView is called and
 * reused afterwards; if the id is missing, the lookup repeats.
 */
package lv.scada.aerobia.activity;

import android.view.View;
import android.widget.TextView;

import lv.scada.aerobia.R;

/**
 * Holds view for fast access from group cell.
 */
class TitleViewHolder {
    private final View itemView;
    private TextView titleView;

    public TitleViewHolder(final View itemView) {
        this.itemView = itemView;
    }

    public TextView getTitleView() {
        if (titleView == null) {
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
        return titleView;
    }
}
