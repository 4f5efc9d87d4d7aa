/*
 * Logs in as a server job. executeJob picks the server login call by credential type; on a
 * connection failure it falls back to the user kept in UserContext, passing that token and the
 * same credentials to the matching authorize call. The outcome is wrapped in a UserResult whose
 * flag is false only for that fallback.
 */
package lv.scada.aerobia.server.login;

import lv.scada.aerobia.auth.AuthInfo;
import lv.scada.aerobia.auth.AuthType;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.model.AuthToken;
import lv.scada.aerobia.server.request.UserResult;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;

class LoginTask extends ServerRequest2 {

    private final AuthInfo request;


    protected LoginTask(ServerClient server, AuthInfo request, JobListener<UserResult> callback) {
        super(LoginLauncher.TASK_LOGIN, server, server.getTimeoutMs(), callback);
        this.request = request;
    }


    /**
     * Nothing is thrown: every path ends in a UserResult, with true for a server reply or another
     * error and false for the connection-failure path.
     */
    protected UserResult executeJob(Tracker thread) {
        UserResult result;
        AuthType type = request.getType();
        ServerClient server = getServer();
        try {
            switch (type) {
                case BASIC:
                    WorkoutDetailRequest user = server.loginBasic(request.getEmail(), request.getPassword());
                    result = new UserResult(true, user);
                    break;
                case FACEBOOK:
                    user = server.loginFacebook(request.getFacebookUid(), request.getFacebookToken());
                    result = new UserResult(true, user);
                    break;
                case VKNOTAKTE:
                    user = server.loginVk(request.getVkAccessCode());
                    result = new UserResult(true, user);
                    break;
                // A type outside the three handled ones counts as received with no user.
                default:
                    result = new UserResult(true, null);
                    break;
            }
        } catch (RetryWrappedException e) {
            String errorMessage = "No Internet";
            AerobiaLog.error(LoginLauncher.TASK_LOGIN, e, errorMessage);
            // Offline: fall back to the already stored user
            if (UserContext.isLoggedIn()) {
                AuthToken auth = UserContext.getUser();
                try {
                    // Same type switch as above, but each branch hands the stored token to an
                    // authorize call instead of logging in again.
                    switch (type) {
                        case BASIC:
                            server.authorizeBasic(auth, request.getEmail(), request.getPassword());
                            break;
                        case FACEBOOK:
                            server.authorizeFacebook(auth, request.getFacebookUid(), request.getFacebookToken());
                            break;
                        case VKNOTAKTE:
                            server.authorizeVk(auth, request.getVkAccessCode());
                            break;
                        default:
                            break;
                    }
                } catch (RetryException f) {
                    errorMessage = "Unknown";
                    AerobiaLog.error(LoginLauncher.TASK_LOGIN, f, errorMessage);
                }
                WorkoutDetailRequest user = WorkoutDetailRequest.create(auth);
                result = new UserResult(false, user);
            } else {
                // No stored user, so there is nothing to fall back to.
                result = new UserResult(false, null);
            }
        } catch (RetryException e) {
            String errorMessage = "Unknown";
            AerobiaLog.error(LoginLauncher.TASK_LOGIN, e, errorMessage);
            WorkoutDetailRequest user = null;
            result = new UserResult(true, user);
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
