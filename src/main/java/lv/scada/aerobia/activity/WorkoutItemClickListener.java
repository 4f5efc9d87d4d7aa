/*
 * Opens the workout behind a tapped list row, after sending a Workout tracker event. When the
 * mode's workout URL is blank, the activity opens the workout inside the app; otherwise
 * WebViewHelper opens a window for that URL with the workout.
 */
package lv.scada.aerobia.activity;

import android.view.View;
import android.widget.AdapterView;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.util.Strings;
import lv.scada.aerobia.webview.WebViewHelper;

class WorkoutItemClickListener implements AdapterView.OnItemClickListener {

	final WorkoutsActivity activity;

	WorkoutItemClickListener(final WorkoutsActivity activityParam) {
		super();
		this.activity = activityParam;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

		AerobiaApplication.getTracker().sendPlainEvent("Workout");

		// The cast expects a workout row; getWorkout on it supplies what both branches below open.
		final WorkoutRow row = (WorkoutRow) parent.getItemAtPosition(position);
		final WorkoutWrapper workout = row.getWorkout();

		final String url = AerobiaApplication.mode.getWorkoutUrl();
		if (Strings.isBlank(url)) {
			// Open training in this application
			this.activity.openWorkout(workout);
		} else {

			// Open workout in browser/another activity
			WebViewHelper.openWorkoutWindow(url, workout, this.activity);
		}
	}
}
