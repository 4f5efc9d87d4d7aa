/*
 * Receives the result of sending feedback from the settings screen: it closes the wait dialog,
 * then shows a thank-you toast or a connection error toast on the UI thread.
 */
package lv.scada.aerobia.activity;

import android.app.ProgressDialog;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.server.model.responses.InfoRequest;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.request.GroupResult;
import lv.scada.aerobia.server.response2.ResponseUtils;

class FeedbackCallback implements JobListener<GroupResult> {
	final SettingsActivity activity;
	private final ProgressDialog progressDialog;

	FeedbackCallback(SettingsActivity activity, ProgressDialog pleaseWaitDialog) {
		this.activity = activity;
		this.progressDialog = pleaseWaitDialog;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish(JobResult<GroupResult> res) {
		// The dialog is dismissed first on every outcome, so it does not stay up after the job
		// ends.
		progressDialog.dismiss();

		GroupResult groupResult = res.getData();
		boolean internet = groupResult.getSuccess();
		InfoRequest resp = groupResult.getGroup();
		// Success needs all three: the job ended Ok, the response counts as successful, and its
		// result code is ok; anything else goes to the error toast together with the internet
		// flag.
		if (res.getStatus() == JobStatus.Ok && ResponseUtils.isSuccess(resp) && ResponseInfo.isResultOk(resp)) {
			activity.runOnUiThread(new FeedbackToastRunnable(this));
		} else {
			activity.runOnUiThread(new ConnectionErrorToast(this, resp, internet));
		}
	}
}
