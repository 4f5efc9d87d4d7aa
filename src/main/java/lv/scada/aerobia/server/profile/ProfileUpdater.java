/*
 * Starts a profile update: the caller's Callback is wrapped in a ProfileUpdateCallback, and a
 * ProfileUpdateTask is run against the application's server client with the given fields.
 */
package lv.scada.aerobia.server.profile;

import java.util.Map;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.request.UserResult;

/**
 * Helper to update information about the Me on server.
 */
public class ProfileUpdater {

    private static JobListener<UserResult> createCallback(Callback<WorkoutDetailRequest> listener) {
        return new ProfileUpdateCallback(listener);
    }

    /**
     * Only the entries present in params are sent, each under its lowercase enum name.
     */
    public static void updateProfile(Map<ProfileField, String> params, Callback<WorkoutDetailRequest> listener) {
        JobListener<UserResult> callback = createCallback(listener);
        new ProfileUpdateTask(AerobiaApplication.getServer(), params, callback).start();
    }

}
