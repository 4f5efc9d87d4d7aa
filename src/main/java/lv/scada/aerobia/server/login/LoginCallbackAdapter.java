/*
 * Turns a finished login job into a Callback call. The UserResult flag picks the branch: a
 * received reply goes through status and response checks, while a not-received result passes on
 * the user only when someone is logged in.
 */
package lv.scada.aerobia.server.login;

import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.request.UserResult;
import lv.scada.aerobia.server.response2.ResponseUtils;

class LoginCallbackAdapter implements JobListener<UserResult> {

    private final Callback callback;

    LoginCallbackAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish(JobResult<UserResult> result) {
        // A missing UserResult is reported as not received with no text; the String cast chooses
        // that overload of onResult.
        UserResult userResult = result.getData();
        if (userResult == null) {
            callback.onResult(false, (String) null);
            return;
        }
        boolean received = userResult.getSuccess();
        WorkoutDetailRequest response = userResult.getUser();
        if (received) {
            boolean good = result.getStatus() == JobStatus.Ok;
            boolean success = ResponseUtils.isSuccess(response);
            boolean resultOk = ResponseInfo.isResultOk(response);
            // Only a reply with job status Ok that passes both response checks is passed on as the
            // user object; otherwise the server's result description is sent as text.
            if (good && success && resultOk) {
                callback.onResult(true, response);
            } else {
                String text = ResponseInfo.extractResultDescription(response);
                callback.onResult(true, text);
            }
        } else {
            // Not received: pass the offline user object when logged in, otherwise report a bare
            // failure.
            if (UserContext.isLoggedIn()) {
                callback.onResult(false, response);
            } else {
                callback.onResult(false, (String) null);
            }
        }
    }
}
