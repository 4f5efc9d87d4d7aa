/*
 * Turns a finished post fetch into PostObtainListener calls. On success it reads the post id and
 * body and builds one PostPhotoPicture per photo wrapper. It then downloads and decodes each
 * picture's bytes through the stored server client and reports the post along with whether the
 * viewer owns it. The downloads run inside onFinish, one after another, before onPostLoaded is
 * called. If any check fails, it calls onPostFailed with the connection flag and a reason string.
 */
package lv.scada.aerobia.server.post;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.PostPhotoPicture;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.Post;
import lv.scada.aerobia.server.model.PostPhotoWrapper;
import lv.scada.aerobia.server.model.PostSingle;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.StatusRequest;
import lv.scada.aerobia.server.request.InfoResult;
import lv.scada.aerobia.server.response2.ResponseUtils;
import lv.scada.aerobia.util.RetryException;

class ObtainPostCallback implements JobListener<InfoResult> {
    private final PostObtainListener listener;
    /**
     * Server client used only by loadPictures to fetch image bytes.
     */
    private final ServerClient session;

    ObtainPostCallback(PostObtainListener listener, ServerClient server) {
        this.listener = listener;
        this.session = server;
    }

    @Override
    public void onStart() {
        // Ignore
    }

    private void loadPictures(List<PostPhotoPicture> pictures) {
        // Stays null for every download in the loop.
        CacheEntry cacheEntry = null;
        for (PostPhotoPicture picture : pictures) {
            try {
                String imagePath = picture.getPath();
                byte[] data = session.getBytes(imagePath, cacheEntry);
                // decodeByteArray returns null for bytes it cannot decode, and that null is then
                // passed to replaceBitmap.
                Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
                picture.replaceBitmap(image);

            } catch (RetryException e) {
                AerobiaLog.error("ObtainPostAction", e, "Unknown");
            }
        }
    }

    @Override
    public void onFinish(JobResult<InfoResult> result) {
        InfoResult data = result.getData();
        boolean hasInternet = data != null && data.getSuccess();
        StatusRequest dataInfo = data == null ? null : data.getInfo();
        if (result.getStatus() == JobStatus.Ok &&
                ResponseUtils.isSuccess(dataInfo) &&
                ResponseInfo.isResultOk(dataInfo)) {
            PostSingle model = dataInfo.getModel();
            Post post = model.getPost();
            int postId = post.getId();
            String content = post.getBody();

            List<PostPhotoPicture> pictures = new ArrayList<>();
            // A null photo list leaves pictures empty, so onPostLoaded still receives a non-null
            // list.
            if (model.getPhotos() != null) {
                for (PostPhotoWrapper photoWrapper : model.getPhotos()) {
                    // Each picture is seeded with the wrapper's id and its getImageMedium value;
                    // loadPictures later fetches by getPath().
                    pictures.add(new PostPhotoPicture(photoWrapper.getId(),
                            photoWrapper.getImageMedium()));
                }
            }
            if (!pictures.isEmpty()) {
                loadPictures(pictures);
            }
            boolean viewerIsOwner = model.getProfile().getId() == UserContext.getUserId();
            // Called only after loadPictures returns, so the list holds a decoded bitmap for every
            // download that succeeded.
            listener.onPostLoaded(postId, content, pictures, viewerIsOwner);

        } else {
            String reason = ResponseInfo.extractResultDescription(dataInfo);
            listener.onPostFailed(hasInternet, reason);
        }
    }
}
