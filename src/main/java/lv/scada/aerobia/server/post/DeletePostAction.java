/*
 * Runs the delete-post request for one post id and wraps the server's InfoRequest in a GroupResult
 * for a JobListener. compute hands off to executeJob. The GroupResult flag is false only when
 * RetryWrappedException is caught, and its InfoRequest is null whenever either exception is
 * caught.
 */
package lv.scada.aerobia.server.post;

import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.server.model.responses.InfoRequest;
import lv.scada.aerobia.server.request.GroupResult;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;

class DeletePostAction extends ServerRequest2 {
    private final int postId;

    protected DeletePostAction(String tag, ServerClient server,
                               int postId,
                               JobListener<GroupResult> callback) {
        super(tag, server, server.getTimeoutMs(), callback);
        this.postId = postId;
    }

    protected GroupResult executeJob(Tracker tracker) {
        ServerClient client = getServer();
        String tag = "DeletePostAction";
        GroupResult result;
        try {
            InfoRequest info = client.deletePost(postId);
            result = new GroupResult(true, info);

        } catch (RetryWrappedException e) {
            // Caught ahead of RetryException; only this path sets the flag that DeletePostCallback
            // reads as hasInternet to false.
            AerobiaLog.error(tag, e, "No Internet");
            result = new GroupResult(false, null);

        } catch (RetryException e) {
            AerobiaLog.error(tag, e, "Unknown");
            // Flag stays true with null info, so the callback reports a failure while still
            // claiming a connection.
            result = new GroupResult(true, null);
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
