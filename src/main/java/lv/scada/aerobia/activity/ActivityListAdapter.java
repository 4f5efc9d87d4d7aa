/*
 * Binds activity feed rows to list item views and loads further pages as the list is scrolled.
 * When the last row is drawn after a completed load and pages remain, getView appends a loading
 * row and asks ActivitiesActivity for the next page. Activity rows get a one-line summary: the
 * user name in bold, a gender-specific verb, the sport action in dark red, then distance and
 * duration. Each row also shows a relative creation date and an optional cached image. Localized
 * strings and formats are read once in the constructor and reused for every row.
 */
package lv.scada.aerobia.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lv.scada.aerobia.R;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.server.model.ActivityWrapper;
import lv.scada.aerobia.util.CacheEntry;
import lv.scada.aerobia.util.DateUtils;
import lv.scada.aerobia.util.Strings;
import lv.scada.aerobia.util.TrainingUtil;

class ActivityListAdapter extends ArrayAdapter<ActivityRow> {

	final ActivitiesActivity activity;

	private final String maleRideText;
	private final String femaleRideText;
	private final String maleGameText;
	private final String femaleGameText;

	private final String maleText;
	private final String femaleText;

	private final MessageFormat maleDistanceFormat;
	private final MessageFormat femaleDistanceFormat;
	private final MessageFormat durationFormat;
	private final MessageFormat noDistanceDurationFormat;

	/**
	 * Maps a sport id to whether its TrainingSettings are in none mode, so TrainingUtil.getSport
	 * runs at most once per sport for the life of this adapter; a sport with no settings is cached
	 * as false.
	 */
	private final Map<Integer, Boolean> noDistanceCache = new HashMap<Integer, Boolean>();

	private final DecimalFormat distanceFormat;

	public ActivityListAdapter(final ActivitiesActivity activityParam, final Context context, final int resource, final int textViewResourceId, final List<ActivityRow> items) {
	    super(context, resource, textViewResourceId, items);
	    this.activity = activityParam;

    	this.maleRideText = activityParam.getResources().getString(R.string.activities_txt_activity_do_ride_male);
    	this.femaleRideText = activityParam.getResources().getString(R.string.activities_txt_activity_do_ride_female);
    	this.maleGameText = activityParam.getResources().getString(R.string.activities_txt_activity_do_game_male);
    	this.femaleGameText = activityParam.getResources().getString(R.string.activities_txt_activity_do_game_female);
    	this.maleText = activityParam.getResources().getString(R.string.activities_txt_activity_do_male);
    	this.femaleText = activityParam.getResources().getString(R.string.activities_txt_activity_do_female);

    	this.maleDistanceFormat = new MessageFormat(activityParam.getResources().getString(R.string.activities_txt_activity_distance_male));
        this.femaleDistanceFormat = new MessageFormat(activityParam.getResources().getString(R.string.activities_txt_activity_distance_female));

        this.durationFormat = new MessageFormat(activityParam.getResources().getString(R.string.activities_txt_activity_duration));
        this.noDistanceDurationFormat = new MessageFormat(activityParam.getResources().getString(R.string.activities_txt_activity_no_distance_duration));

        // The 0.## pattern keeps at most two fractional digits and drops trailing zeros, e.g. 12.5
        // stays 12.5 and 3.0 becomes 3.
        this.distanceFormat = Strings.createDecimalFormat("0.##");
    }

	@Override
    public View getView(final int position, final View view, final ViewGroup parent) {

    	final ActivityRow row = this.getItem(position);

		if (this.activity.state == ActivitiesLoadState.complete) {

			// Fetch next page if list end reached
			if (position == this.activity.adapter.getCount() - 1 && this.activity.pager.getFirst() < this.activity.pager.getSecond()) {
				// More pages available: schedule loading

				AerobiaLog.info("ActivitiesActivity", "total pages: " + this.activity.pager.getSecond());

				// Add loading row
				this.activity.adapter.add(new ActivityRow());
				// getFirst() is the page loaded last and getSecond() the page total, so the next
				// request is first + 1; the loading row appended just above becomes the new last
				// row.
				this.activity.loadPage(this.activity.pager.getFirst() + 1);
			}
		}

    	View res = view;

    	// Loading rows always get a freshly inflated layout, activity rows reuse the recycled view
    	// when it fits, and any other row type returns the recycled view unchanged.
    	switch (row.getRowType()) {
			case LOADING_ROW_TYPE:
				res = this.activity.inflater.inflate(R.layout.activities_list_loading_item, null);
				res.setTag(new EmptyActivitiesHolder());
				break;
			case ACTIVITY_ROW_TYPE:
				ActivityViewHolder holder;
				// A view recycled from a loading row carries an EmptyActivitiesHolder, so this
				// check inflates a new layout instead of failing the cast below.
				if (res == null || !(res.getTag() instanceof ActivityViewHolder)) {
					res = this.activity.inflater.inflate(R.layout.activities_list_loaded_item, null);
				}

                // Layout item
                holder = (ActivityViewHolder) res.getTag();

                // A newly inflated view has no holder yet; storing the new one as the tag lets
                // later calls for this view reuse it.
                if (holder == null) {
                	holder = new ActivityViewHolder(res);
                	res.setTag(holder);
                }

                // Activity information
                final ActivityWrapper activity = row.getActivity();


                // Any gender value other than exactly male, including null, selects the female
                // texts and formats.
                final boolean male = "male".equals(activity.getUserGender());

                // Sport is None
                Boolean noDistance = noDistanceCache.get(activity.getSportId());

                if (noDistance == null) {
	                TrainingSettings trainingSettings = TrainingUtil.getSport(activity.getSportId());
	                noDistance = (trainingSettings != null && trainingSettings.isNoneMode());

	                noDistanceCache.put(activity.getSportId(), noDistance);
                }


                // Set title
                final TextView titleView = holder.getTitleView();
                // The title is built as plain text while offsets are recorded, then copied into a
                // SpannableStringBuilder so the bold range (beginIdx to userNameEnd) and the color
                // range (actionStart to type) can be applied.
                final StringBuilder text = new StringBuilder();

                final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                int beginIdx = text.length();

                text.append(activity.getUserName());
                final int userNameEnd = text.length();

                // Do or Game

                text.append(' ');

                // ride and game have their own verbs; any other action type, including null, uses
                // the generic verb.
                final String actionType = activity.getSportActionType();
                if ("ride".equals(actionType)) {
                	text.append((male ? maleRideText : femaleRideText));
                } else if ("game".equals(actionType)) {
                	text.append((male ? maleGameText : femaleGameText));
                } else {
                	text.append((male ? maleText : femaleText));
                }

                text.append(' ');

                final ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.activity.getResources().getColor(R.color.dark_red));
                final int actionStart = text.length();
                text.append(activity.getSportActionText());
                int type = text.length();

                final String distance = this.distanceFormat.format(activity.getWorkoutDistance());

                // Format distance
                if (!noDistance) {
                	// Sports in none mode show no distance; others insert the formatted distance
                	// as argument 0 of the gendered distance message.
                	text.append(' ').append( male ? this.maleDistanceFormat.format(new Object[] { distance }) : this.femaleDistanceFormat.format(new Object[] { distance }));
                }

                // Format duration
				final int durationInSeconds = (int) activity.getWorkoutDuration();

				// The duration is truncated to whole seconds and split, e.g. 3725 gives hours 1,
				// minutes 2 and seconds 5, passed as arguments 0, 1 and 2 of the chosen message.
				final int hours = durationInSeconds / 3600;
				final int minutes = (durationInSeconds - hours * 3600) / 60;
				final int seconds = durationInSeconds - (hours * 3600 + minutes * 60);

				String duration;
				if(noDistance) {
					duration = this.noDistanceDurationFormat.format(new Object[] { Strings.twoDigits(hours), Strings.twoDigits(minutes), Strings.twoDigits(seconds) });
				} else {
					duration = this.durationFormat.format(new Object[] { Strings.twoDigits(hours), Strings.twoDigits(minutes), Strings.twoDigits(seconds) });
				}

                text.append(' ').append(duration);

                final SpannableStringBuilder sb = new SpannableStringBuilder(text.toString());
                // The offsets are valid because the builder holds exactly the text they were
                // measured on.
                sb.setSpan(boldSpan, beginIdx, userNameEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sb.setSpan(colorSpan, actionStart, type, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                titleView.setText(sb);


                // Format relative date
                final TextView relativeDate = holder.getCreatedAtView();
                final CharSequence relativeText = DateUtils.toRelativeString(activity.getCreatedAt(), this.activity.getResources());
                relativeDate.setText(relativeText);


                // Set image
                final CacheEntry image = row.getImage();
                final ImageView imageView = holder.getImageView();
                // Without a cached image the drawable is cleared so a recycled view does not keep
                // another row's picture.
                if (image != null) {

                	imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                	imageView.setImageBitmap(image.getBitmap());
                } else {
                	imageView.setImageDrawable(null);
                }
                break;

			default:
				break;

		}

        return res;
    }
}
