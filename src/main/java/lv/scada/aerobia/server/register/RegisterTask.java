/*
 * Background sign-up request: passes the four provider token values to server.signUp and wraps the
 * returned user in a UserResult for RegisterCallback. compute runs executeJob, and no tracker is
 * created.
 */
package lv.scada.aerobia.server.register;

import lv.scada.aerobia.auth.ProviderTokens;
import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.UserResult;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;

class RegisterTask extends ServerRequest2 {

    private final ProviderTokens credentials;

    protected RegisterTask(ServerClient server, ProviderTokens credentials, JobListener<UserResult> listener) {
        super("RegisterAction", server, server.getTimeoutMs(), listener);
        this.credentials = credentials;
    }

    protected UserResult executeJob(Tracker context) {
        ServerClient server = getServer();
        UserResult result;
        try {
            // Argument order is secret, user key, access token, refresh token; RegisterCallback
            // later reuses the same secret and key for authorization.
            WorkoutDetailRequest newMe = server.signUp(credentials.getTokenSecret(),
                    credentials.getUserKey(),
                    credentials.getAccessToken(),
                    credentials.getRefreshToken());
            result = new UserResult(true, newMe);
        } catch (RetryWrappedException e) {
            AerobiaLog.error("RegisterAction", e, "No Internet");
            result = new UserResult(false, null);
        } catch (RetryException e) {
            AerobiaLog.error("RegisterAction", e, "Unknown");
            result = new UserResult(true, null);
        }
        return result;
    }

    @Override
    public Tracker createTracker() {
        return null;
    }

    @Override
    protected Object compute(Tracker tracker) {
        return executeJob(tracker);
    }

}
