/*
 * Callback pair that ObtainPostCallback uses to report a loaded post or a failed fetch.
 */
package lv.scada.aerobia.server.post;

import java.util.List;

import lv.scada.aerobia.model.PostPhotoPicture;

public interface PostObtainListener {

    /**
     * pictures is never null and may be empty when the post has no photos.
     */
    void onPostLoaded(int postId, String content, List<PostPhotoPicture> pictures, boolean viewerIsOwner);

    /**
     * hasInternet is false only when no result arrived or a RetryWrappedException was caught.
     */
    void onPostFailed(boolean hasInternet, String reason);
}
