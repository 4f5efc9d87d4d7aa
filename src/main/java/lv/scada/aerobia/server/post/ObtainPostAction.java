/*
 * Runs the fetch of one post by id and wraps the returned StatusRequest in an InfoResult for a
 * JobListener. compute hands off to executeJob. The flag is false only when RetryWrappedException
 * is caught, and the info is null whenever either exception is caught.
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

class ObtainPostAction extends ServerRequest2 {
    private final int postId;

    protected ObtainPostAction(String tag, ServerClient server,
                               int postId,
                               JobListener<InfoResult> callback) {
        super(tag, server, server.getTimeoutMs(), callback);
        this.postId = postId;
    }

    protected InfoResult executeJob(Tracker tracker) {
        ServerClient client = getServer();

        String tag = "ObtainPostAction";
        InfoResult result;
        try {
            StatusRequest post = client.getPost(postId);
            result = new InfoResult(true, post);

        } catch (RetryWrappedException e) {
            // Caught ahead of RetryException; only this path makes ObtainPostCallback report
            // hasInternet as false.
            AerobiaLog.error(tag, e, "No Internet");
            result = new InfoResult(false, null);

        } catch (RetryException e) {
            AerobiaLog.error(tag, e, "Unknown");
            // Flag stays true with null info, so the listener hears of a failure while a
            // connection is still assumed.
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
