/*
 * Background request that uploads a picture through server.updateAvatar and reports the returned
 * user in a UserResult. compute hands off to executeJob, and retry failures are logged under the
 * action name and become result flags for the listener.
 */
package lv.scada.aerobia.server.profile;

import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.ThumbnailPicture;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.UserResult;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;

class UpdateAvatarTask extends ServerRequest2 {

    private final ThumbnailPicture avatar;

    protected UpdateAvatarTask(ServerClient server, ThumbnailPicture picture, JobListener<UserResult> listener) {
        super("UpdateAvatarAction", server, server.getTimeoutMs(), listener);
        this.avatar = picture;
    }

    protected UserResult executeJob(Tracker context) {
        ServerClient server = getServer();
        UserResult result;
        try {
            WorkoutDetailRequest newMe = server.updateAvatar(avatar);
            result = new UserResult(true, newMe);
        } catch (RetryWrappedException e) {
            AerobiaLog.error("UpdateAvatarAction", e, "Unknown");
            result = new UserResult(false, null);
        } catch (RetryException e) {
            AerobiaLog.error("UpdateAvatarAction", e, "Unknown");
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
