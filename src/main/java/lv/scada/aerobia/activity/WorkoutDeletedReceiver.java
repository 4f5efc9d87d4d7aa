/*
 * Removes a deleted workout from WorkoutsActivity's list when a workout-deleted broadcast arrives.
 * The intent may carry a server id ("workoutId"), a local id ("trainingId"), or both; -1 or an
 * absent extra means not given. Each id removes at most the first matching workout row, so one
 * broadcast removes up to two rows.
 */
package lv.scada.aerobia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.scada.aerobia.server.model.WorkoutWrapper;

class WorkoutDeletedReceiver extends BroadcastReceiver {

    final WorkoutsActivity activity;

    WorkoutDeletedReceiver(WorkoutsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();

        if (WorkoutsActivity.ACTION_WORKOUT_DELETED.equals(action)) {
            final int id = intent.getIntExtra("workoutId", -1);
            if (id != -1) {
                for (int i = 0; i < activity.adapter.getCount(); i++) {
                    final WorkoutRow workoutRow = (WorkoutRow) activity.adapter.getItem(i);
                    // Group and loading rows have a null workout, so the type check must come
                    // first to avoid dereferencing it.
                    if (workoutRow.getRowType() == WorkoutRowType.WORKOUT_ROW_TYPE &&
                            workoutRow.getWorkout().getId() == id) {
                        // Breaking right after the removal keeps the loop from going on over
                        // shifted indices.
                        activity.adapter.remove(workoutRow);
                        break;
                    }
                }
            }

            final long localId = intent.getLongExtra("trainingId", -1);
            if (localId != -1) {
                for (int i = 0; i < activity.adapter.getCount(); i++) {
                    final WorkoutRow workoutRow = (WorkoutRow) activity.adapter.getItem(i);

                    // Only WorkoutWrapper.Local instances carry a local id, so the instanceof
                    // check skips all other workouts before the cast.
                    if (workoutRow.getRowType() == WorkoutRowType.WORKOUT_ROW_TYPE &&
                            workoutRow.getWorkout() instanceof WorkoutWrapper.Local &&
                            ((WorkoutWrapper.Local) workoutRow.getWorkout()).getLocalId() == localId) {
                        activity.adapter.remove(workoutRow);
                        break;
                    }
                }
            }
        }
    }
}
