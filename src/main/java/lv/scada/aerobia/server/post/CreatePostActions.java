/*
 * Entry point for creating a post: createPost wraps the caller's Callback in a CreatePostCallback,
 * builds a CreatePostAction on the application's server client and starts it. The outcome reaches
 * the caller only through that callback.
 */
package lv.scada.aerobia.server.post;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.server.model.PostSingle;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.request.InfoResult;

public class CreatePostActions {

    private static JobListener<InfoResult> createCallback(Callback<PostSingle> callback) {
        return new CreatePostCallback(callback);
    }

    public static void createPost(String content, Callback<PostSingle> callback) {
        JobListener<InfoResult> actionCallback = createCallback(callback);

        CreatePostAction action = new CreatePostAction("CreatePostAction",
                AerobiaApplication.getServer(), content, actionCallback);
        action.start();
    }
}
