/*
 * Starts an avatar upload: wraps the caller's Callback in an AvatarUpdateCallback and runs an
 * UpdateAvatarTask against the application's server client, which reports back through that
 * wrapper.
 */
package lv.scada.aerobia.server.profile;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.model.ThumbnailPicture;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.request.UserResult;

/**
 * Helper to update the avatar.
 */
public class AvatarUpdater {

    private static JobListener<UserResult> createCallback(Callback<WorkoutDetailRequest> listener) {
        return new AvatarUpdateCallback(listener);
    }

    /**
     * The picture goes to the server as given; the listener receives the updated user response or
     * an error description.
     */
    public static void updateAvatar(ThumbnailPicture picture, Callback<WorkoutDetailRequest> listener) {
        JobListener<UserResult> callback = createCallback(listener);
        new UpdateAvatarTask(AerobiaApplication.getServer(), picture, callback).start();
    }

}
