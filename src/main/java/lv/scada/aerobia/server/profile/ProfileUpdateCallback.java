/*
 * Delivers the outcome of a profile-update job to the caller's Callback. A good job status,
 * connection and result code cache the returned user in UserContext and pass on the full response;
 * otherwise the result description is passed, or false and null when the task marked the request
 * as not executed.
 */
package lv.scada.aerobia.server.profile;

import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.request.UserResult;
import lv.scada.aerobia.server.response2.ResponseUtils;

class ProfileUpdateCallback implements JobListener<UserResult> {

    private final Callback callback;

    ProfileUpdateCallback(Callback listener) {
        this.callback = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish(JobResult<UserResult> result) {
        UserResult data = result.getData();
        boolean success = data != null && data.getSuccess();
        WorkoutDetailRequest response = data == null ? null : data.getUser();
        if (success) {
            boolean isStatusOk = result.getStatus() == JobStatus.Ok;
            // Success is judged on the response's connection here. The null check stops
            // getConnection from being called when the task caught a RetryException and returned
            // no user.
            boolean isResponseSuccess = response != null && ResponseUtils.isSuccess(response.getConnection());
            boolean isResultOk = ResponseInfo.isResultOk(response);
            if (isStatusOk && isResponseSuccess && isResultOk) {
                UserContext.saveUser(response.getModel().getUser()); //update User info in local cache
                callback.onResult(true, response);
            } else {
                callback.onResult(true, ResponseInfo.extractResultDescription(response));
            }
        } else {
            callback.onResult(false, null);
        }
    }

}
