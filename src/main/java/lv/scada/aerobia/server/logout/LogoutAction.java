/*
 * Runs a logout as a background server job. compute delegates to executeJob, which calls logout on
 * the server returned by AerobiaApplication.getServer() and yields null.
 */
package lv.scada.aerobia.server.logout;

import java.util.concurrent.ExecutionException;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.util.RetryException;

class LogoutAction extends ServerRequest2 {

    protected LogoutAction(String name, ServerClient server, JobListener<Void> listener) {
        super(name, server, server.getTimeoutMs(), listener);
    }

    protected Void executeJob(Tracker tracker) throws ExecutionException {
        try {
            AerobiaApplication.getServer().logout();

            return null;
        } catch (RetryException e) {
            // Rethrowing as ExecutionException makes a failed logout end the job with an error
            // instead of a null result.
            throw new ExecutionException(e);
        }
    }

    @Override
    public Tracker createTracker() {
        // No tracker is created for this job.
        return null;
    }

    @Override
    protected Object compute(Tracker tracker) throws ExecutionException {
        return executeJob(tracker);
    }
}
