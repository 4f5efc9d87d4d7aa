/*
 * Entry point for uploading a photo to a post. uploadPostPhoto wraps the caller's Callback in an
 * UploadPostPhotoCallback, then builds an UploadPostPhotoAction on the application's server client
 * with the post id, text, picture and tag ids, and starts it. The caller learns the outcome only
 * through the callback: the PostSingle model on success, or a reason string on failure.
 */
package lv.scada.aerobia.server.post;

import java.util.Set;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.model.PostPhotoPicture;
import lv.scada.aerobia.server.model.PostSingle;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.request.InfoResult;

public class UploadPostPhotoActions {

    private static JobListener<InfoResult> createCallback(Callback<PostSingle> callback) {
        return new UploadPostPhotoCallback(callback);
    }

    public static void uploadPostPhoto(int postId,
                                       String content,
                                       PostPhotoPicture picture,
                                       Set<Integer> tagIds,
                                       Callback<PostSingle> callback) {
        JobListener<InfoResult> actionCallback = createCallback(callback);

        UploadPostPhotoAction action = new UploadPostPhotoAction("UploadPostPhotoAction",
                AerobiaApplication.getServer(), postId, content, picture, tagIds, actionCallback);
        action.start();
    }
}
