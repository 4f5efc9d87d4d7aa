/*
 * Entry point for deleting a post: deletePost wraps the caller's Callback in a DeletePostCallback,
 * builds a DeletePostAction for the given id on the application's server client and starts it. The
 * caller learns the outcome only through that callback.
 */
package lv.scada.aerobia.server.post;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.server.model.responses.InfoRequest;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.request.GroupResult;

public class DeletePostActions {

    private static JobListener<GroupResult> createCallback(Callback<InfoRequest> callback) {
        return new DeletePostCallback(callback);
    }

    public static void deletePost(int postId, Callback<InfoRequest> callback) {
        JobListener<GroupResult> actionCallback = createCallback(callback);

        DeletePostAction action = new DeletePostAction("DeletePostAction",
                AerobiaApplication.getServer(), postId, actionCallback);
        action.start();
    }
}
