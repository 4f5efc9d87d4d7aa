/*
 * Shows a long toast on the settings screen saying the feedback was sent; FeedbackCallback posts
 * it on success.
 */
package lv.scada.aerobia.activity;

import android.widget.Toast;

import lv.scada.aerobia.R;

class FeedbackToastRunnable implements Runnable {
	final FeedbackCallback callback;

	FeedbackToastRunnable(FeedbackCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Toast.makeText(callback.activity, callback.activity.getString(R.string.settings_txt_feedback_sent), Toast.LENGTH_LONG).show();
	}
}
