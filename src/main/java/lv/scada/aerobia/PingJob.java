/*
 * Server request job that sends one ping to the server and yields no value; compute simply
 * delegates to executeJob.
 */
package lv.scada.aerobia;

import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.util.RetryException;

class PingJob extends ServerRequest2<Void> {
    final PingTask task;

    PingJob(PingTask task, String tag, ServerClient server, long timeout, JobListener<Void> callback) {
        super(tag, server, timeout, callback);
        this.task = task;
    }

    @Override
    public Tracker createTracker() {
        // Pings run without a tracker.
        return null;
    }

    protected Void executeJob(Tracker tracker) {
        try {
            // A RetryException is caught and dropped, so a failed ping does not make the job fail.
            getServer().ping();
        } catch (RetryException e) {
            // a failed ping is ignored
        }
        return null;
    }

    @Override
    protected Void compute(Tracker tracker) {
        return executeJob(tracker);
    }
}
