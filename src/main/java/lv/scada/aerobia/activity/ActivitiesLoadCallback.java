/*
 * Turns a finished workout-list job into one call on the activity's handleLoadResult, passing a
 * success flag and the loaded model.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.WorkoutListRequest;
import lv.scada.aerobia.server.response2.ResponseUtils;

class ActivitiesLoadCallback implements JobListener<WorkoutListRequest> {
    final ActivitiesActivity activity;

    ActivitiesLoadCallback(ActivitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // no task
    }

    @Override
    public void onFinish(JobResult<WorkoutListRequest> result) {
        WorkoutListRequest request = result.getData();
        // A job that did not end in JobStatus.Ok, or that produced no request, counts as failure
        // with a null model, so getModel is only reached with a non-null request.
        boolean isError = result.getStatus() != JobStatus.Ok || request == null;
        if (!isError) {
            // Success needs both the response check and the result check to pass, but the model is
            // passed on even when they fail.
            boolean isSuccessful = ResponseUtils.isSuccess(request) && ResponseInfo.isResultOk(request);
            activity.handleLoadResult(isSuccessful, request.getModel());
        } else {
            activity.handleLoadResult(false, null);
        }
    }
}
