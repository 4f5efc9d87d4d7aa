/*
 * Sends one post update carrying text, a picture and a set of tag ids through updatePost, and
 * wraps the returned StatusRequest in an InfoResult for a JobListener. compute hands off to
 * executeJob. The flag is false only when RetryWrappedException is caught, and the info is null
 * whenever either exception is caught.
 */
package lv.scada.aerobia.server.post;

import java.util.Set;

import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.PostPhotoPicture;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.server.model.responses.StatusRequest;
import lv.scada.aerobia.server.request.InfoResult;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;

class UploadPostPhotoAction extends ServerRequest2 {
    private final int postId;
    private String content;
    private final PostPhotoPicture picture;
    /**
     * Holds the caller's set itself, not a copy, so changes made to it before executeJob runs are
     * seen by updatePost.
     */
    private final Set<Integer> tags;

    protected UploadPostPhotoAction(String tag, ServerClient server,
                                    int postId,
                                    String content,
                                    PostPhotoPicture picture,
                                    Set<Integer> tagIds,
                                    JobListener<InfoResult> actionCallback) {
        super(tag, server, server.getTimeoutMs(), actionCallback);
        this.postId = postId;
        this.content = content;
        this.picture = picture;
        this.tags = tagIds;
    }

    protected InfoResult executeJob(Tracker tracker) {
        ServerClient client = getServer();

        String tag = "UploadPostPhotoAction";
        InfoResult result;
        try {
            StatusRequest post = client.updatePost(postId, content, picture, tags);
            result = new InfoResult(true, post);

        } catch (RetryWrappedException e) {
            // Caught ahead of RetryException; only this path makes UploadPostPhotoCallback report
            // hasInternet as false.
            AerobiaLog.error(tag, e, "No Internet");
            result = new InfoResult(false, null);

        } catch (RetryException e) {
            AerobiaLog.error(tag, e, "Unknown");
            // Flag stays true with null info, so the callback reports a failure while still
            // claiming a connection.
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
