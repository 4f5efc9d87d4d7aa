/*
 * Caches the title, date, image, distance, duration and layout views of a workout cell. Each
 * getter searches the cell by id only while its field is still null, then returns the stored view,
 * so a recycled cell pays for each search once. If an id is absent, findViewById returns null and
 * that lookup repeats on later calls.
 */
package lv.scada.aerobia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lv.scada.aerobia.R;

/**
 * Holds view for fast access from workout cell.
 */
class WorkoutViewHolder {

    /**
     * The cell root; every lookup searches below it.
     */
    private final View itemView;
    private TextView titleView;
    private TextView dateView;
    private ImageView imageView;
    private TextView distanceView;
    private TextView durationView;
    private View layoutView;

    public WorkoutViewHolder(final View itemView) {
        this.itemView = itemView;
    }

    public TextView getTitleView() {
        if (titleView == null) {
            titleView = (TextView) itemView.findViewById(R.id.workout_list_adapter_title);
        }
        return titleView;
    }

    public TextView getDistanceView() {
        if (distanceView == null) {
            distanceView = (TextView) itemView.findViewById(R.id.workout_list_adapter_distance);
        }
        return distanceView;
    }

    public TextView getDurationView() {
        if (durationView == null) {
            durationView = (TextView) itemView.findViewById(R.id.workout_list_adapter_duration);
        }
        return durationView;
    }

    public View getLayoutView() {
        if (layoutView == null) {
            layoutView = itemView.findViewById(R.id.workout_list_adapter_layout);
        }
        return layoutView;
    }

    public ImageView getImageView() {
        if (imageView == null) {
            imageView = (ImageView) itemView.findViewById(R.id.workout_list_adapter_image);
        }
        return imageView;
    }

    public TextView getDateView() {
        if (dateView == null) {
            dateView = (TextView) itemView.findViewById(R.id.workout_list_adapter_date);
        }
        return dateView;
    }
}
