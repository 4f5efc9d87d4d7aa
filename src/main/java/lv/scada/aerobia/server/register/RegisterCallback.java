/*
 * Finishes registration once the sign-up job completes. If the job status, response and result
 * code all pass, it authorizes the client with the returned user's token and the provider
 * credentials, stores basic AuthInfo built from the same credentials in UserContext, and passes
 * the response to the listener. Other runs of the task pass the result description. A run marked
 * as not executed passes false, together with the response only when a user is already logged in.
 */
package lv.scada.aerobia.server.register;

import lv.scada.aerobia.auth.AuthInfo;
import lv.scada.aerobia.auth.ProviderTokens;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.AuthToken;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.request.UserResult;
import lv.scada.aerobia.server.response2.ResponseUtils;
import lv.scada.aerobia.util.RetryException;

class RegisterCallback implements JobListener<UserResult> {

    /**
     * The same provider tokens feed both authorize and the stored AuthInfo, so both use one secret
     * and key.
     */
    private final ProviderTokens credentials;
    private final Callback listener;
    private final ServerClient service;

    RegisterCallback(ProviderTokens credentials,
                     Callback listener,
                     ServerClient service) {
        this.credentials = credentials;
        this.listener = listener;
        this.service = service;
    }

    /**
     * A RetryException here is logged and dropped, so onFinish still saves auth info and reports
     * success even if this call failed.
     */
    private void authorize(AuthToken authToken) {
        try {
            service.authorizeBasic(authToken, credentials.getTokenSecret(), credentials.getUserKey());
        } catch (RetryException e) {
            AerobiaLog.error("RegisterAction", "Unrecoverable exception during userAuthorization");
        }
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
            boolean isResponseSuccess = ResponseUtils.isSuccess(response);
            boolean isResultOk = ResponseInfo.isResultOk(response);
            if (isStatusOk && isResponseSuccess && isResultOk) {
                authorize(response.getModel().getUser());
                AuthInfo authInfo = AuthInfo.basic(credentials.getTokenSecret(), credentials.getUserKey());
                UserContext.saveAuthInfo(authInfo);
                listener.onResult(true, response);
            } else {
                listener.onResult(true, ResponseInfo.extractResultDescription(response));
            }
        } else {
            // When nobody is logged in the listener gets null; otherwise it gets whatever user the
            // result held, which may also be null.
            if (UserContext.isLoggedIn()) {
                listener.onResult(false, response);
            } else {
                listener.onResult(false, null);
            }
        }
    }

}
