/*
 * ArrayAdapter that draws each lap TrackPoint into the given row layout and reuses a recycled row
 * when the list offers one. The row shows a 1-based lap number taken from the position, and both
 * times pass through TimeUtils.formatDuration.
 */
package lv.scada.aerobia.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import lv.scada.aerobia.R;
import lv.scada.aerobia.model.TrackPoint;
import lv.scada.aerobia.util.TimeUtils;

/**
 * Lap rows. Each lap TrackPoint carries its start, relative to the training start, as startTime
 * and its lapDuration, both in milliseconds.
 */
public class LapListAdapter extends ArrayAdapter<TrackPoint> {
    private final int resource;

    public LapListAdapter(Context context, int resource, List<TrackPoint> laps) {
        super(context, resource, laps);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated without attaching to the parent; the ListView adds the row itself.
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        TrackPoint lap = getItem(position);

        ((TextView) view.findViewById(R.id.lap_list_item_number)).setText(String.valueOf(position + 1));
        ((TextView) view.findViewById(R.id.lap_list_item_start)).setText(TimeUtils.formatDuration(lap.getStartTime()));
        // An open lap has no duration yet.
        Long duration = lap.getLapDuration();
        ((TextView) view.findViewById(R.id.lap_list_item_duration)).setText(
                duration == null ? "" : TimeUtils.formatDuration(duration));
        return view;
    }
}
