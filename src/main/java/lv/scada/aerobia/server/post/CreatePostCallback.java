/*
 * Turns a finished create-post job into one call on the caller's Callback. It passes the
 * PostSingle model when the job status and both response checks pass, and otherwise a reason
 * string taken from ResponseInfo.
 */
package lv.scada.aerobia.server.post;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.StatusRequest;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.request.InfoResult;
import lv.scada.aerobia.server.response2.ResponseUtils;

class CreatePostCallback implements JobListener<InfoResult> {
    /**
     * Raw-typed, so onResult can receive the model on success and a String reason on failure.
     */
    private final Callback callback;

    CreatePostCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // Ignore
    }

    @Override
    public void onFinish(JobResult<InfoResult> result) {
        InfoResult data = result.getData();
        // A missing result counts as no connection. RetryWrappedException gives InfoResult(false,
        // null), so hasInternet is false; RetryException gives true with null info.
        boolean hasInternet = data != null && data.getSuccess();
        StatusRequest dataInfo = data == null ? null : data.getInfo();
        if (result.getStatus() == JobStatus.Ok &&
                ResponseUtils.isSuccess(dataInfo) &&
                ResponseInfo.isResultOk(dataInfo)) {
            callback.onResult(hasInternet, dataInfo.getModel());
        } else {
            String reason = ResponseInfo.extractResultDescription(dataInfo);
            callback.onResult(hasInternet, reason);
        }
    }
}
