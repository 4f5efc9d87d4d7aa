/*
 * Opens the training view for a tapped row in the activities list, after reporting the click to
 * the app tracker.
 */
package lv.scada.aerobia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.server.model.ActivityWrapper;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {
	final ActivitiesActivity activity;

	ActivityItemClickListener(ActivitiesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		AerobiaApplication.getTracker().sendItemClick("Activity");

		// The adapter item is cast to ActivityRow, so the list must hold only such rows; a row
		// without a workout is ignored and nothing opens.
		ActivityRow ce = (ActivityRow) av.getItemAtPosition(position);
		final ActivityWrapper w = ce.getActivity();
		if (w != null) {
			Intent i = new Intent(activity, TrainingViewActivity.class);
			// Workout owner and id go in a nested bundle under the data extra, with deletion
			// turned off when opened from this list.
			Bundle b = new Bundle();
			b.putInt("workoutUserId", w.getUserId());
			b.putInt("workoutId", w.getWorkoutId());
			b.putBoolean("deletable", false);
			i.putExtra("data", b);
			activity.startActivity(i);
		}
	}
}
