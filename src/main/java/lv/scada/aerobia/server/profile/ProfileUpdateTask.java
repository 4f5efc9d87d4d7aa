/*
 * Background request that sends profile fields to the server and wraps the updated user in a
 * UserResult for its listener. The base class calls compute, which runs executeJob. The enum-keyed
 * map is turned into string keys before server.updateProfile is called. Retry failures are logged
 * and mapped to the result flags the callback reads.
 */
package lv.scada.aerobia.server.profile;

import java.util.HashMap;
import java.util.Map;

import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.UserResult;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;

class ProfileUpdateTask extends ServerRequest2 {

    /**
     * The caller's map is read only when the job runs, so any entries added to it before then are
     * sent as well.
     */
    private final Map<ProfileField, String> fields;

    protected ProfileUpdateTask(ServerClient server, Map<ProfileField, String> params, JobListener<UserResult> callback) {
        super("UpdateProfileAction", server, server.getTimeoutMs(), callback);
        this.fields = params;
    }

    /**
     * Each key becomes ProfileField.key(), so FIRST_NAME is sent as first_name; values, including
     * null, are copied unchanged.
     */
    private Map<String, String> toStringMap(Map<ProfileField, String> parameters) {
        Map<String, String> paramsMap = new HashMap<>();
        for (Map.Entry<ProfileField, String> entry : parameters.entrySet()) {
            paramsMap.put(entry.getKey().key(), entry.getValue());
        }
        return paramsMap;
    }

    protected UserResult executeJob(Tracker context) {
        ServerClient server = getServer();
        UserResult result;
        try {
            WorkoutDetailRequest newMe = server.updateProfile(toStringMap(fields));
            result = new UserResult(true, newMe);
        } catch (RetryWrappedException e) {
            AerobiaLog.error("UpdateProfileAction", e, "Unknown");
            result = new UserResult(false, null);
        } catch (RetryException e) {
            AerobiaLog.error("UpdateProfileAction", e, "Unknown");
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
