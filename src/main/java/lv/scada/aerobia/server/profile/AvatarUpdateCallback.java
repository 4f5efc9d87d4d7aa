/*
 * Turns a finished avatar-upload job into one call on the caller's Callback. If the job status,
 * the response and its result code all pass, the returned user is cached in UserContext and the
 * response is handed on. Otherwise the callback gets the result description, or false and null
 * when the task marked the request as not executed.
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

class AvatarUpdateCallback implements JobListener<UserResult> {

    /**
     * Raw Callback, so onResult takes either the response object or a description String.
     */
    private final Callback callback;

    AvatarUpdateCallback(Callback listener) {
        this.callback = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish(JobResult<UserResult> result) {
        UserResult data = result.getData();
        // False when the task produced no data or flagged the request as not executed.
        boolean success = data != null && data.getSuccess();
        WorkoutDetailRequest response = data == null ? null : data.getUser();
        if (success) {
            boolean isStatusOk = result.getStatus() == JobStatus.Ok;
            boolean isResponseSuccess = ResponseUtils.isSuccess(response);
            boolean isResultOk = ResponseInfo.isResultOk(response);
            if (isStatusOk && isResponseSuccess && isResultOk) {
                UserContext.saveUser(response.getModel().getUser()); //update User info in local cache
                callback.onResult(true, response);
            } else {
                // The true flag still means the request ran; the second argument is the
                // description, not a response.
                callback.onResult(true, ResponseInfo.extractResultDescription(response));
            }
        } else {
            callback.onResult(false, null);
        }
    }

}
