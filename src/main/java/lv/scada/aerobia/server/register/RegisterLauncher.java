/*
 * Starts registration with the given provider tokens on the application's server client. When
 * there is a listener, a RegisterCallback is created to authorize the client and store the auth
 * info after the job finishes.
 */
package lv.scada.aerobia.server.register;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.auth.ProviderTokens;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.request.UserResult;

/**
 * Helper to register the Me on the Server and
 * for the local storage of tokens and auth info.
 */
public class RegisterLauncher {

    private static JobListener<UserResult> createCallback(
            ServerClient server,
            Callback<WorkoutDetailRequest> listener,
            ProviderTokens credentials) {
        return new RegisterCallback(credentials, listener, server);
    }

    public static void register(
            ProviderTokens credentials,
            Callback<WorkoutDetailRequest> listener) {
        ServerClient server = AerobiaApplication.getServer();
        // Without a listener no RegisterCallback exists, so the sign-up still runs but nothing
        // here authorizes the client or saves auth info.
        JobListener<UserResult> callback = listener == null
                ? null
                : createCallback(server, listener, credentials);
        RegisterTask task = new RegisterTask(server, credentials, callback);
        task.start();
    }

}
