/*
 * Runs the create-post request against the server client and packs the outcome into an InfoResult
 * for a JobListener. compute hands off to executeJob, which calls createPost with the stored text.
 * The boolean is false only when a RetryWrappedException is caught, and the StatusRequest is null
 * whenever either exception is caught.
 */
package lv.scada.aerobia.server.post;

import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.server.model.responses.StatusRequest;
import lv.scada.aerobia.server.request.InfoResult;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;

class CreatePostAction extends ServerRequest2 {
    private final String content;

    protected CreatePostAction(String tag, ServerClient server,
                               String content,
                               JobListener<InfoResult> callback) {
        super(tag, server, server.getTimeoutMs(), callback);
        this.content = content;
    }

    protected InfoResult executeJob(Tracker tracker) {
        ServerClient client = getServer();

        String tag = "CreatePostAction";
        InfoResult result;
        try {
            StatusRequest post = client.createPost(content);
            result = new InfoResult(true, post);

        } catch (RetryWrappedException e) {
            AerobiaLog.error(tag, e, "No Internet");
            result = new InfoResult(false, null);

        } catch (RetryException e) {
            AerobiaLog.error(tag, e, "Unknown");
            // The flag stays true here, so this failure differs from a lost connection only by its
            // null info.
            result = new InfoResult(true, null);
        }

        return result;
    }

    @Override
    public Tracker createTracker() {
        // No tracker is supplied; executeJob never reads its tracker argument.
        return null;
    }

    @Override
    protected Object compute(Tracker tracker) {
        return executeJob(tracker);
    }
}
