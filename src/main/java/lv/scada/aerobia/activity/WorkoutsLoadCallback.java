/*
 * Reports the outcome of a workouts page job to WorkoutsActivity. The result counts as successful
 * only when the job status is Ok and the page passes both ResponseUtils.isSuccess and
 * ResponseInfo.isResultOk. Then the page model is handed over; otherwise the activity gets false
 * and null.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.PaginationRequest;
import lv.scada.aerobia.server.request.PageResult;
import lv.scada.aerobia.server.response2.ResponseUtils;

class WorkoutsLoadCallback implements JobListener<PageResult> {

	final WorkoutsActivity activity;

    WorkoutsLoadCallback(final WorkoutsActivity activityParam) {
    	this.activity = activityParam;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish(final JobResult<PageResult> result) {

    	final PageResult json = result.getData();
    	final PaginationRequest data = (json == null) ? null : json.getPage();

		// The status test runs first, so the response checks see the page only when the job itself
		// ended Ok.
		final boolean ok = (result.getStatus() == JobStatus.Ok
							&& ResponseUtils.isSuccess(data)
							&& ResponseInfo.isResultOk(data));

		if(ok) {
			this.activity.handleWorkoutsResult(true, data.getModel());
		} else {
			this.activity.handleWorkoutsResult(false, null);
    	}
    }
}
