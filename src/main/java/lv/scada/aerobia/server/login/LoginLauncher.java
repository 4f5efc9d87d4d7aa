/*
 * Entry points for logging in: each logs its reason, picks the credentials, either the stored ones
 * or new ones, and hands them to performLogin, which wraps any callback, stores the credentials
 * and starts a LoginTask.
 */
package lv.scada.aerobia.server.login;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.auth.AuthInfo;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.request.UserResult;

public class LoginLauncher {

    static final String TASK_LOGIN = "LoginAction";


    public static void loginInBackground() {
        AerobiaLog.info(TASK_LOGIN, "Automatic login in the background");
        final AuthInfo authInfo = UserContext.loadAuthInfo();
        // Background login passes no callback, so the task is built with a null listener.
        performLogin(authInfo, null);
    }

    public static void loginNewUser(AuthInfo authInfo, Callback<WorkoutDetailRequest> callback) {
        AerobiaLog.info(TASK_LOGIN, "Login of a new user");
        performLogin(authInfo, callback);
    }

    public static void loginWithCallback(Callback<WorkoutDetailRequest> callback) {
        AerobiaLog.info(TASK_LOGIN, "Login with existing user details and callback");
        final AuthInfo authInfo = UserContext.loadAuthInfo();
        performLogin(authInfo, callback);
    }

    private static JobListener<UserResult> wrapCallback(Callback<WorkoutDetailRequest> callback) {
        return new LoginCallbackAdapter(callback);
    }

    private static void performLogin(AuthInfo authInfo, Callback<WorkoutDetailRequest> callback) {
        JobListener<UserResult> wrapper = null;
        if (callback != null) {
            wrapper = wrapCallback(callback);
        }
        ServerClient server = AerobiaApplication.getServer();
        LoginTask loginTask = new LoginTask(server, authInfo, wrapper);
        // Credentials are saved before the task starts, so they stay stored even if the login then
        // fails, and a later loginInBackground or loginWithCallback loads them.
        UserContext.saveAuthInfo(authInfo);
        loginTask.start();
    }
}
