/*
 * Maps a finished delete job to one call on the caller's Callback. It passes the InfoRequest
 * itself on success and a reason string from ResponseInfo otherwise. Success needs an Ok job
 * status, a connection code accepted by ResponseUtils.isSuccessCode and ResponseInfo.isResultOk.
 */
package lv.scada.aerobia.server.post;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.InfoRequest;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.request.GroupResult;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.ResponseUtils;

class DeletePostCallback implements JobListener<GroupResult> {
    /**
     * Raw-typed, so onResult can receive the InfoRequest on success and a String reason on
     * failure.
     */
    private final Callback callback;

    DeletePostCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // Ignore
    }

    @Override
    public void onFinish(JobResult<GroupResult> result) {
        GroupResult data = result.getData();
        boolean hasInternet = data != null && data.getSuccess();
        InfoRequest info = data == null ? null : data.getGroup();
        // Null-guarded so that a failed job (info null) lands in the failure branch without
        // calling getCode.
        CommonResponse info1 = (info == null ? null : info.getConnection());
        if (result.getStatus() == JobStatus.Ok &&
                (info1 != null && ResponseUtils.isSuccessCode(info1.getCode())) &&
                ResponseInfo.isResultOk(info)) {
            // The whole InfoRequest goes back, as there is no separate model to unwrap.
            callback.onResult(hasInternet, info);
        } else {
            String reason = ResponseInfo.extractResultDescription(info);
            callback.onResult(hasInternet, reason);
        }
    }
}
