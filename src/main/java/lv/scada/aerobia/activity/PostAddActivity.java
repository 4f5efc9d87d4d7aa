/*
 * Shows the post editor in create mode, where a brand-new post is made on the server before any
 * photos go up. When no post id is known yet, submit counts pending photos and sends the text
 * through CreatePostActions. onPostCreated then records the new id and continues with the
 * inherited uploadNext chain. A "newPostId" passed in the launch intent makes submit use the
 * inherited edit path instead.
 */
package lv.scada.aerobia.activity;

import android.content.Intent;
import android.os.Bundle;

import lv.scada.aerobia.R;
import lv.scada.aerobia.server.model.PostSingle;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.post.CreatePostActions;

public class PostAddActivity extends PostEditActivity {
    final PostAddHandler photoListener = new PostAddHandler(this);
    private final Callback<PostSingle> uploadCallback2 = new PostAddCallback(this);

    /**
     * Setting canEdit makes the inherited code attach thumbnail click listeners and offer the
     * add_photo and send_post menu actions.
     */
    public PostAddActivity() {
        super(R.string.post_add_txt_caption);
        canEdit = true;
    }

    void showErrorMessage(String text) {
        showError(text);
    }

    /**
     * Closes both the progress and photo-source dialogs, then stores the id so that uploadPhoto
     * has a post to attach each photo to.
     */
    final void onPostCreated(final int postId1) {
        progressDialog.dismiss();
        if (dialog != null) {
            dialog.dismiss();
        }
        setPostId(postId1);
        uploadNext();
    }

    /**
     * validateText returns true for blank text, so nothing is sent unless it returns false.
     */
    private void createPost() {
        if (!validateText()) {
            showLoading(R.string.post_create_caption);
            progressDialog.show();
            CreatePostActions.createPost(getText2(), uploadCallback2);
        }
    }

    @Override
    protected void submit() {
        // countPendingPhotos runs before createPost so the upload progress later reads from "1 /
        // N".
        if (!validateText()) {
            if (getPostId() == null) {
                countPendingPhotos();
                createPost();
            } else {
                super.submit();
            }
        }
    }

    @Override
    protected int getErrorTitle() {
        return R.string.post_create_caption_error;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // The -1 default acts as "absent", so postId stays null and the first submit creates a new
        // post.
        final Bundle extras = intent.getBundleExtra("bundleAddData");
        if (extras != null) {
            int id = extras.getInt("newPostId", -1);
            if (id != -1) {
                setPostId(id);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        focusText();
    }
}
