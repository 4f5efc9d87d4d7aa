/*
 * Runnable that ends the deletion flow: it dismisses the activity's progress dialog, shows a long
 * deleted toast and closes TrainingViewActivity.
 */
package lv.scada.aerobia.activity;

import android.widget.Toast;

import lv.scada.aerobia.R;

class TrainingDeletedTask implements Runnable {

	final TrainingViewActivity activity;

	TrainingDeletedTask(final TrainingViewActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void run() {
		this.activity.progressDialog.dismiss();
		Toast.makeText(this.activity, this.activity.getString(R.string.trainingView_msg_deleted), Toast.LENGTH_LONG).show();

		this.activity.finish();
	}
}
