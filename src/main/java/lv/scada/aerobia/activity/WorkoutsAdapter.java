/*
 * Binds the workout list, which mixes month header rows, workout rows and a trailing loading row,
 * and pulls the next page when the last row is drawn after a completed load. Workout rows show the
 * sport, a two-decimal distance, a start date, a split duration and a cached preview. Header rows
 * show an uppercased month name and year. Formats, month names and one Calendar are created once
 * and reused by every bind.
 */
package lv.scada.aerobia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lv.scada.aerobia.R;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.util.CacheEntry;
import lv.scada.aerobia.util.Strings;
import lv.scada.aerobia.util.TinyCalendar;

/**
 * SimpleDateFormat is built without an explicit Locale, so month names follow the device default;
 * the annotation silences the lint check about that.
 */
@SuppressLint("SimpleDateFormat")
class WorkoutsAdapter extends ArrayAdapter<WorkoutRow> {

	final WorkoutsActivity activity;
    private final String[] monthNames;

    private final MessageFormat distanceMessageFormat;
    private final MessageFormat durationMessageFormat;
    private final SimpleDateFormat dateFormat;


    private final Calendar calendar;

    private final DecimalFormat distanceFormat;

	public WorkoutsAdapter(final WorkoutsActivity activityParam, final Context context, final int resource, final int textViewResourceId, final List<WorkoutRow> items) {
	    super(context, resource, textViewResourceId, items);

	    this.activity = activityParam;

    	this.monthNames = activityParam.getResources().getStringArray(R.array.month_names);

        this.distanceMessageFormat = new MessageFormat(activityParam.getResources().getString(R.string.workouts_txt_distance));
        this.durationMessageFormat = new MessageFormat(activityParam.getResources().getString(R.string.workouts_txt_duration));

        // Four or more M letters select the full month name, so a start renders as a two-digit
        // day, the full month name, then hour and minute such as 14:30.
        this.dateFormat = new SimpleDateFormat("dd MMMMMMMMM HH:mm");

        this.calendar = Calendar.getInstance();

        // Always two decimals, e.g. 5.1 shows as 5.10.
        this.distanceFormat = Strings.createDecimalFormat("0.00");
    }

    @Override
	public boolean isEnabled(final int position) {

		// Only workout rows are selectable; together with areAllItemsEnabled returning false,
		// header and loading rows are not clickable.
		return this.getItem(position).getRowType() == WorkoutRowType.WORKOUT_ROW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	private String formatDate(final TinyCalendar date) {
		return this.dateFormat.format(date.toDate());
	}

	/**
	 * The holder argument is the view's current tag, null on a freshly inflated view; then a new
	 * holder is built and stored as the tag.
	 */
	private void bindGroupViewHolder(TitleViewHolder viewHolder, final View view, final WorkoutRow row) {

		if(viewHolder == null) {
			viewHolder = new TitleViewHolder(view);
			view.setTag(viewHolder);
		}

		final TextView titleView = viewHolder.getTitleView();
		final String title = this.formatMonthYear( row.getCalendar());

		titleView.setText(title);
	}

    private void bindWorkoutViewHolder(WorkoutViewHolder viewHolder, final View view, final WorkoutRow row) {

		if (viewHolder == null) {

			viewHolder = new WorkoutViewHolder(view);
			view.setTag(viewHolder);
		}

		Drawable drawable = null;

		// The background is set on every bind, to the bottom border or to none, so a recycled view
		// does not keep the previous row's separator.
		if (row.isSeparatorShown()) {

			final Resources resource = this.activity.getResources();
			drawable = resource.getDrawable(R.drawable.border_bottom);
		}

		viewHolder.getLayoutView().setBackgroundDrawable(drawable);

		final WorkoutWrapper workout = row.getWorkout();

		final TextView titleView = viewHolder.getTitleView();
		final String title = workout.getSport();
		titleView.setText(title);

		final TextView distanceView = viewHolder.getDistanceView();

		final String distance = this.distanceMessageFormat.format(new Object[] { this.distanceFormat.format(workout.getDistance()) });
		distanceView.setText(distance);

		final TextView dateView = viewHolder.getDateView();
		final String date = this.formatDate(workout.getStartAt());
		dateView.setText(date);

		final TextView durationView = viewHolder.getDurationView();

		final int durationInSeconds = (int) workout.getDuration();

		// Truncated to whole seconds and split, e.g. 3725 gives hours 1, minutes 2 and seconds 5,
		// passed as arguments 0 to 2 of the duration message.
		final int hours = durationInSeconds / 3600;
		final int minutes = (durationInSeconds - hours * 3600) / 60;
		final int seconds = durationInSeconds - (hours * 3600 + minutes * 60);

		final String duration = this.durationMessageFormat.format(new Object[] { Strings.twoDigits(hours), Strings.twoDigits(minutes), Strings.twoDigits(seconds) });
		durationView.setText(duration);

		final CacheEntry previewEntry = row.getImage();
		if (previewEntry != null) {

			final ImageView imageView = viewHolder.getImageView();
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageBitmap(previewEntry.getBitmap());

			// Local workouts get a grey backdrop behind the preview, all others dark red.
			if (row.getWorkout() instanceof WorkoutWrapper.Local) {
				imageView.setBackgroundResource(R.color.grey);
			} else {

				imageView.setBackgroundResource(R.color.dark_red);
			}
		} else {
			final ImageView imageView = viewHolder.getImageView();
			imageView.setImageDrawable(null);
			// Resource id 0 removes the background, clearing a color a recycled view may carry.
			imageView.setBackgroundResource(0);
		}
	}

    private String formatMonthYear(final TinyCalendar date) {
        this.calendar.setTimeInMillis(date.getMillis());

        // Calendar.MONTH is zero-based, so it indexes month_names directly, e.g. 2 picks the third
        // entry.
        final StringBuilder res = new StringBuilder(this.monthNames[this.calendar.get(Calendar.MONTH)].toUpperCase(Locale.getDefault()));
        res.append(" ")
           .append(this.calendar.get(Calendar.YEAR));

        return res.toString();
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {
        final WorkoutRow row = this.getItem(position);

		if (this.activity.loadState == WorkoutsLoadState.complete) {
			// Paging is considered only after a completed load: when the last row is drawn and the
			// paginator's first value is below its second, a loading row is appended and page
			// first + 1 requested.
			if (position == this.activity.adapter.getCount() - 1 && this.activity.paginator.getFirst() < this.activity.paginator.getSecond()) {
				// More pages available: schedule loading

				AerobiaLog.info("WorkoutsActivity", "total pages: " + this.activity.paginator.getSecond());

				this.activity.adapter.add(new WorkoutRow());
				this.activity.loadPage(this.activity.paginator.getFirst() + 1);
			}
		}

    	View res = view;

    	switch (row.getRowType()) {
			case LOADING_ROW_TYPE:
				res = this.activity.inflater.inflate(R.layout.workouts_list_loading_item, null);
				res.setTag(new EmptyWorkoutsHolder());
				break;

			case WORKOUT_ROW_TYPE:
				// The instanceof check also rejects views recycled from other row types, whose
				// tags hold other holders, so those are inflated anew.
				if (res == null || !(res.getTag() instanceof WorkoutViewHolder)) {
					res = this.activity.inflater.inflate(R.layout.workouts_list_loaded_item, null);
				}

                final WorkoutViewHolder viewHolder = (WorkoutViewHolder) res.getTag();
                this.bindWorkoutViewHolder(viewHolder, res, row);
				break;

			case WORKOUT_GROUP_ROW_TYPE:
				if (res == null || !(res.getTag() instanceof TitleViewHolder)) {
					res = this.activity.inflater.inflate(R.layout.workouts_list_loaded_group_item, null);
				}

                final TitleViewHolder viewHolder1 = (TitleViewHolder) res.getTag();
                this.bindGroupViewHolder(viewHolder1, res, row);
				break;

			default:
				break;
		}

        return res;
    }
}
