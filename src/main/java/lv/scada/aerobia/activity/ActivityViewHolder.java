/*
 * Caches the title, image and creation-date views of one activity cell. Each view is looked up by
 * id on its first request and reused afterwards, so rebinding a recycled cell avoids repeated view
 * searches.
 */
package lv.scada.aerobia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lv.scada.aerobia.R;

/**
 * Holds view for fast access from activity cell.
 */
class ActivityViewHolder {
    private View itemView;
    private TextView titleView;
    private TextView createdAtView;
    private ImageView imageView;

    public ActivityViewHolder(final View itemView) {
        this.itemView = itemView;
    }

    public TextView getTitleView() {
        // If the id is not in the cell, findViewById returns null and the lookup repeats on every
        // call.
        if (titleView == null) {
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
        return titleView;
    }

    public ImageView getImageView() {
        if (imageView == null) {
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
        return imageView;
    }

    public TextView getCreatedAtView() {
        if (createdAtView == null) {
            createdAtView = (TextView) itemView.findViewById(R.id.activityCreatedAt);
        }
        return createdAtView;
    }

}
