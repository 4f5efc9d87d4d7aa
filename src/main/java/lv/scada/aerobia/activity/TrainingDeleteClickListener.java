/*
 * Confirm button handler for deleting a training: it dismisses the dialog first, then passes the
 * TrainingRemovalRequest given at construction to TrainingViewActivity.deleteWorkout.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

import lv.scada.aerobia.model.TrainingRemovalRequest;

class TrainingDeleteClickListener implements DialogInterface.OnClickListener {

	final TrainingViewActivity activity;
	private final TrainingRemovalRequest training;

	TrainingDeleteClickListener(final TrainingViewActivity activityParam, final TrainingRemovalRequest trainingParam) {
		super();
		this.activity = activityParam;
		this.training = trainingParam;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();

		this.activity.deleteWorkout(this.training);
	}
}
