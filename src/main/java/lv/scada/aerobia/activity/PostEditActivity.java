/*
 * Screen for writing a post's text and attaching up to seven photos, then sending them to the
 * server one upload at a time. Photos come from camera or gallery results through
 * handleActivityResult, are kept in photos and shown as thumbnails in photoHolder. The photos list
 * and tempUri survive recreation through onSaveInstanceState and restoreState. submit sends the
 * text. uploadNext then picks the first photo without a resource id and uploads it, and it ends
 * the activity with finishWithResult once no such photo remains. finish asks before dropping
 * unsaved changes unless finished is set, and otherwise deletes the temporary image directory.
 */
package lv.scada.aerobia.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.BaseActionBarActivity;
import lv.scada.aerobia.activity.base.MenuAction;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.PostPhotoPicture;
import lv.scada.aerobia.server.model.PostPhotoWrapper;
import lv.scada.aerobia.server.model.PostSingle;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.post.ObtainPostActions;
import lv.scada.aerobia.server.post.PostObtainListener;
import lv.scada.aerobia.server.post.UploadPostPhotoActions;
import lv.scada.aerobia.util.Strings;

public class PostEditActivity extends BaseActionBarActivity {
    /**
     * When set, the next successful activity result is read from this file path and the intent
     * data is not checked.
     */
    Uri tempUri;
    LinearLayout photoHolder;
    int thumbnailSize;
    protected List<PostPhotoPicture> photos;
    /**
     * Passed into every uploadPostPhoto call and cleared in onAllPhotosUploaded.
     */
    Set<Integer> uploadingIds = new HashSet<Integer>(7);
    /**
     * Set by uploadNext just before finishWithResult so that finish skips the discard prompt.
     */
    boolean finished;
    /**
     * Read from the launch intent and returned unchanged under the same key in the result intent.
     */
    private String resultCallback;
    /**
     * Stays null until a post is loaded, created or passed in; a null id is sent as an extra only
     * when set.
     */
    Integer postId;
    /**
     * While true, showError builds its dialog but does not show it.
     */
    private boolean paused;
    protected AlertDialog dialog;
    protected ProgressDialog progressDialog;
    /**
     * False in this class and true in PostAddActivity; it gates thumbnail clicks, menu actions,
     * text focus on load and the unsaved-changes check.
     */
    protected boolean canEdit;
    /**
     * Baselines that displayPost records and that hasUnsavedChanges compares against.
     */
    protected int originalPhotoCount;
    protected String originalText = "";
    /**
     * The photo being uploaded, or null during the text-only update that submit sends.
     */
    PostPhotoPicture currentPhoto;
    final PostEditHandler textWatcher = new PostEditHandler(this);
    private final Callback<PostSingle> uploadCallback = new PostEditCallback(this);
    private final PostObtainListener fileCallback = new PostEditUploadCallback(this);
    /**
     * totalPhotos and uploadedCount feed the "uploadedCount / totalPhotos" progress text.
     */
    protected int totalPhotos;
    protected int uploadedCount;

    public PostEditActivity() {
        this(R.string.post_txt_caption);
    }

    protected PostEditActivity(final int caption) {
        super(caption);
    }

    /**
     * Replaces progressDialog with a new, non-cancellable dialog, for example with the message
     * "caption 2 / 3". Callers must call show themselves.
     */
    private void showProgress(final int captionId, final String caption) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getText(captionId) + " " + caption);
        progressDialog.setCancelable(false);
    }

    /**
     * Tries the sources in a fixed order: the camera temp file, then a content uri from the data,
     * then a bitmap in the extras. tempUri is cleared after use so that a later gallery result is
     * not read from the old file.
     */
    private void handleActivityResult(final Intent data) {
        AerobiaLog.info("PostEditActivity", "Let's handle response");
        if (tempUri != null) {
            final String path = tempUri.getPath();
            AerobiaLog.info("PostEditActivity", "We have data stored in temporary file " + path);
            addPhoto(new PostPhotoPicture(path));
            tempUri = null;
            return;
        }
        if (data == null) {
            AerobiaLog.info("PostEditActivity", "No response at all - we can do nothing with it");
            return;
        }
        final Uri response = data.getData();
        if (response == null) {
            AerobiaLog.info("PostEditActivity", "We have to have some extras");
            final Bundle extras = data.getExtras();
            handleExtrasBitmap(extras);
            return;
        }
        AerobiaLog.info("PostEditActivity", "We have an uri");
        handleImageUri(response);
    }

    private void handleImageUri(final Uri response) {
        // Resolves the content uri to a file path through the MediaStore DATA column. A null or
        // empty cursor adds no photo.
        final Cursor cursor = getContentResolver().query(response, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                // move to first row
                if (cursor.moveToFirst()) {
                    addPhoto(new PostPhotoPicture(cursor.getString(0)));
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Restored photos are appended to any existing list. tempUri is kept so that a camera result
     * arriving after recreation can still find its file.
     */
    private void restoreState(final Bundle savedInstanceState) {
        AerobiaLog.info("PostEditActivity", "Load saved instance state");
        thumbnailSize = savedInstanceState.getInt("thumbnailSize");
        AerobiaLog.info("PostEditActivity", "Loaded thumbnail size " + thumbnailSize);
        final List<Parcelable> list = savedInstanceState.getParcelableArrayList("photos");
        if (list != null) {
            ensurePhotoList();
            for (final Parcelable p : list) {
                photos.add((PostPhotoPicture) p);
            }
        }
        AerobiaLog.info("PostEditActivity", "Loaded photos " + list);
        final Parcelable uri = savedInstanceState.getParcelable("tempUri");
        if (uri != null) {
            tempUri = (Uri) uri;
        }
        AerobiaLog.info("PostEditActivity", "Loaded tempUri " + uri + " -> " + tempUri);
    }

    /**
     * The dialog stays local and is not stored in the dialog field, so onPause does not dismiss
     * it.
     */
    void confirmRemovePhoto(final ImageView photo) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.global_caption_confirm);
        builder.setMessage(R.string.post_remove_photo_caption);
        builder.setPositiveButton(R.string.global_button_yes, new RemovePhotoClickListener(this, photo));
        builder.setNegativeButton(R.string.global_button_no, new DismissClickListener(this));
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Deletes children before their directory, because a directory must be empty before it can be
     * deleted.
     */
    private static void deleteRecursively(final File dir) {
        if (dir.isDirectory()) {
            final File[] entries = dir.listFiles();
            for (final File entry : entries) {
                deleteRecursively(entry);
            }
        }
        dir.delete();
    }

    /**
     * Refreshes the menu after adding so that add_photo disappears once the seventh photo is
     * added.
     */
    private void addPhoto(final PostPhotoPicture photo) {
        ensurePhotoList();
        photos.add(photo);
        addPhotoView(photo);
        updateMenu();
    }

    // -1 for a missing list, null when no id is found
    static Integer findMaxPostId(final List<PostPhotoWrapper> wrappers) {
        if (wrappers == null) {
            return -1;
        }
        // Keeps the largest id seen. For example, ids 3, 9 and 5 give 9, while an empty list keeps
        // -1 and so yields null.
        int result = -1;
        for (final PostPhotoWrapper wrapper : wrappers) {
            final int postId = wrapper.getId();
            if (postId > result) {
                result = postId;
            }
        }
        if (result == -1) {
            return null;
        } else {
            return result;
        }
    }

    /**
     * Takes only the value under the first key in the bundle's iteration order, and adds it only
     * when that value is a Bitmap.
     */
    private void handleExtrasBitmap(final Bundle extras) {
        if (extras != null) {
            final Set<String> keySet = extras.keySet();
            if (keySet != null && !keySet.isEmpty()) {
                final String firstKey = keySet.iterator().next();
                final Object picture = extras.get(firstKey);
                if (picture instanceof Bitmap) {
                    final Bitmap bitmap = (Bitmap) picture;
                    addPhoto(new PostPhotoPicture(bitmap));
                }
            }
        }
    }

    void showErrorMessage(final String message) {
        showError(message);
    }

    private void addPhotoView(final PostPhotoPicture picture) {
        final ImageView view = createThumbnail(picture);
        // Inserting at index 0 puts the newest thumbnail first.
        photoHolder.addView(view, 0);
    }

    private ImageView createThumbnail(final PostPhotoPicture picture) {
        // The size is set before getThumbnail is called. The view is a square of thumbnailSize
        // pixels with 10-pixel side margins, cropped to fill.
        picture.setSize(thumbnailSize);
        final ImageView view = new ImageView(this);
        final BitmapDrawable drawable = new BitmapDrawable(getResources(), picture.getThumbnail());
        view.setImageDrawable(drawable);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
        params.setMargins(10, 0, 10, 0);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (canEdit) {
            view.setOnClickListener(new PhotoClickListener(this));
        }
        return view;
    }

    /**
     * Shows a loading dialog. displayPost later hides it, and fileCallback receives the server
     * response.
     */
    private void loadPost(final int postId) {
        showLoading(R.string.post_load_caption);
        progressDialog.show();
        ObtainPostActions.obtainPost(postId, fileCallback);
    }

    /**
     * The baselines are recorded after the text is set, so a post that was loaded but not touched
     * counts as unchanged.
     */
    void displayPost(final String text) {
        if (canEdit) {
            focusText();
        }
        updateMenu();
        showLoadedPhotos();
        progressDialog.hide();
        progressDialog.dismiss();
        final EditText textField = (EditText) findViewById(R.id.postEditText);
        textField.setText(text);
        originalPhotoCount = getPhotoCount();
        originalText = text;
    }

    void showErrorText(final String text) {
        showError(text);
    }

    /**
     * The count is increased before the progress is shown, so three pending photos show "1 / 3",
     * "2 / 3" and then "3 / 3". Each photo gets a new progress dialog.
     */
    private void uploadPhoto(final PostPhotoPicture picture) {
        uploadedCount++;
        showProgress(R.string.post_upload_photo_caption, uploadedCount + " / " + totalPhotos);
        progressDialog.show();
        currentPhoto = picture;
        UploadPostPhotoActions.uploadPostPhoto(postId, getText2(), picture, uploadingIds, uploadCallback);
    }

    private void loadEditData() {
        final Intent intent = getIntent();
        // A "postId" of -1 or a missing bundle means there is nothing to load, which leaves the
        // screen empty for a new post.
        final Bundle extras = intent.getBundleExtra("bundleEditData");
        if (extras != null) {
            int id = extras.getInt("postId", -1);
            if (id != -1) {
                loadPost(id);
            }
        }
    }

    /**
     * Creates the list on first use, so callers that only read it must still allow for null.
     */
    final void ensurePhotoList() {
        if (photos == null) {
            photos = new ArrayList<PostPhotoPicture>(7);
        }
    }

    /**
     * With canEdit and 6 photos the menu is add_photo and send_post; at 7 it is only send_post;
     * without canEdit it is empty.
     */
    final void updateMenu() {
        final List<MenuAction> actions = new ArrayList<MenuAction>(2);
        if (canEdit) {
            final int photoCount = photos == null ? 0 : photos.size();
            if (photoCount < 7) { // photo add feature
                actions.add(MenuAction.add_photo);
            }
            actions.add(MenuAction.send_post);
        }
        setActions(actions.toArray(new MenuAction[actions.size()]));
    }

    /**
     * A photo counts as pending when getResourceId() returns null. Returns the first such photo in
     * list order, or null when there is none.
     */
    private PostPhotoPicture findPendingPhoto() {
        AerobiaLog.info("PostEditActivity", "Check if we have something for upload");
        if (photos != null && !photos.isEmpty()) {
            for (final PostPhotoPicture picture : photos) {
                if (picture.getResourceId() == null) {
                    return picture;
                }
            }
        }
        return null;
    }

    /**
     * Resets the shared id set and closes the progress before looking for the next pending photo.
     */
    final void onAllPhotosUploaded() {
        uploadingIds.clear();
        progressDialog.hide();
        progressDialog.dismiss();
        uploadNext();
    }

    /**
     * Each view is inserted at index 0, so the thumbnails appear in reverse list order.
     */
    private void showLoadedPhotos() {
        AerobiaLog.info("PostEditActivity", "Going to display loaded photos " + photos);
        if (photos != null && !photos.isEmpty()) {
            for (final PostPhotoPicture picture : photos) {
                addPhotoView(picture);
            }
            updateMenu();
        }
    }

    private boolean hasUnsavedChanges() {
        // For example, adding one photo to a loaded post with 2 photos makes the counts 3 against
        // 2, which counts as a change. Any photo without a resource id also counts.
        return canEdit && (getPhotoCount() != originalPhotoCount || !originalText.equals(getText2()) || findPendingPhoto() != null);
    }

    /**
     * The "no" button has no listener, so it only closes the dialog and the activity stays open.
     */
    private void confirmDiscard() {
        new AlertDialog.Builder(this).setTitle(R.string.post_unsent_caption_error).setMessage(R.string.post_unsent_text_error)
                .setPositiveButton(R.string.global_button_yes, new ExitAfterConfirmListener(this))
                .setNegativeButton(R.string.global_button_no, null).show();
    }

    private void showAddPhotoDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.post_add_photo_caption);
        builder.setNeutralButton(R.string.post_add_photo_text_gallery, new GalleryPickListener(this));
        builder.setPositiveButton(R.string.post_add_photo_text_camera, new CameraCaptureClickListener(this));
        // Stored in dialog so that onPostCreated and onPause can dismiss it.
        dialog = builder.show();
    }

    /**
     * mkdir creates only the last directory level. With a null suffix, File.createTempFile uses
     * ".tmp", and an IOException goes to the caller.
     */
    final File createTempFile() throws IOException {
        final File dir = getTempDir();
        AerobiaLog.info("PostEditActivity", "Trying to create temporary file in " + dir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        final File file = File.createTempFile("picture_", null, dir);
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("PostEditActivity", "Created file " + file.getName() + " -> " + file.getAbsolutePath());
        }
        return file;
    }

    /**
     * A hidden directory at the root of external storage; the trailing separator does not change
     * which directory the File refers to.
     */
    private static File getTempDir() {
        final StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append(File.separator);
        sb.append(".imagesTempDir");
        sb.append(File.separator);
        final File dir = new File(sb.toString());
        return dir;
    }

    private static void clearTempDir() {
        deleteRecursively(getTempDir());
    }

    /**
     * Edit path: countPendingPhotos resets the progress counters, and uploadPostPhoto is called
     * with a null picture, so this first request carries only the text for postId.
     */
    protected void submit() {
        if (!validateText()) {
            countPendingPhotos();
            showLoading(R.string.post_update_caption);
            progressDialog.show();
            currentPhoto = null;
            UploadPostPhotoActions.uploadPostPhoto(postId, getText2(), null, uploadingIds, uploadCallback);
        }
    }

    public void setPostId(final int postId) {
        this.postId = postId;
    }

    @Override
    public void onMenuAction(final MenuItem item, final MenuAction action) {
        super.onMenuAction(item, action);
        if (action == MenuAction.send_post) {
            submit();
        } else if (action == MenuAction.add_photo) {
            showAddPhotoDialog();
        }
    }

    /**
     * The progress dialog is dismissed even while paused. A null message falls back to
     * getErrorTitle, which subclasses override.
     */
    protected void showError(final String message) {
        progressDialog.dismiss();

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.global_caption_error);
        if (message == null) {
            builder.setMessage(getErrorTitle());
        } else {
            builder.setMessage(message);
        }
        builder.setPositiveButton(R.string.global_button_ok, new NullSafeDismissListener(this));
        if (!paused) {
            dialog = builder.create();
            dialog.show();
        }
    }

    protected int getErrorTitle() {
        return R.string.post_edit_caption_error;
    }

    protected void showLoading(final int titleTxt) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getText(titleTxt));
        progressDialog.setCancelable(false);
    }

    protected void focusText() {
        final EditText textField = (EditText) findViewById(R.id.postEditText);
        textField.setClickable(true);
        textField.setCursorVisible(true);
        textField.setFocusable(true);
        textField.setFocusableInTouchMode(true);
        textField.requestFocus();
    }

    /**
     * Result code -1 equals Activity.RESULT_OK. postId is added only when it is known.
     */
    protected void finishWithResult() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (dialog != null) {
            dialog = null;
        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        final Intent intent = new Intent();
        intent.putExtra("resultCallback", resultCallback);
        if (postId != null) {
            intent.putExtra("postId", postId.intValue());
        }
        setResult(-1, intent);
        finish();
    }

    /**
     * Returns true when the text is blank, after showing the empty-text dialog, so callers go on
     * only when it returns false.
     */
    protected boolean validateText() {
        final boolean result;
        final String text = getText2();
        if (Strings.isBlank(text)) {
            showEmptyTextError();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    protected void showEmptyTextError() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.post_empty_text_caption);
        builder.setMessage(R.string.post_empty_text_error);
        builder.setPositiveButton(R.string.global_button_ok, new CancelClickListener(this));
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * clearTempDir removes the whole temporary image directory, including camera files created by
     * createTempFile.
     */
    @Override
    public void finish() {
        if (hasUnsavedChanges() && !finished) {
            confirmDiscard();
        } else {
            clearTempDir();
            super.finish();
        }
    }

    /**
     * Reads the live field each time, so it reflects edits made after loading.
     */
    protected String getText2() {
        final EditText textField = (EditText) findViewById(R.id.postEditText);
        return textField.getText().toString();
    }

    protected int getPhotoCount() {
        final int photoCount = photos == null ? 0 : photos.size();
        return photoCount;
    }

    public Integer getPostId() {
        return postId;
    }

    /**
     * Each call uploads at most one photo; the chain continues only when uploadNext is called
     * again, for example from onAllPhotosUploaded.
     */
    protected void uploadNext() {
        AerobiaLog.info("PostEditActivity", "Upload next photo");
        final PostPhotoPicture message = findPendingPhoto();

        if (message == null) {
            AerobiaLog.info("PostEditActivity", "Nothing to upload, finish self");
            finished = true;
            finishWithResult();
        } else {
            uploadPhoto(message);
        }
    }

    /**
     * Counts photos without a resource id, the same test that findPendingPhoto uses, so
     * totalPhotos matches the number of uploads uploadNext will start.
     */
    protected void countPendingPhotos() {
        totalPhotos = 0;
        uploadedCount = 0;
        if (photos != null) {
            for (final PostPhotoPicture picture : photos) {
                if (picture.getResourceId() == null) {
                    totalPhotos++;
                }
            }
        }
    }

    /**
     * requestCode is not checked, so camera and gallery results share one path. A cancelled result
     * leaves tempUri set.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            handleActivityResult(data);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored before setContentView. loadEditData runs only on a fresh start, so a
        // recreated screen keeps its restored photos and does not load the post again.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        resultCallback = getIntent().getStringExtra("resultCallback");
        setContentView(R.layout.post_edit_activity);
        // Opens the soft keyboard together with the screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // add photo holder
        photoHolder = (LinearLayout) findViewById(R.id.photoHolder);
        photoHolder.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

        // load post data
        if (savedInstanceState == null) {
            loadEditData();
        }

        updateMenu();
    }

    /**
     * Dismissing dialogs here, together with the paused flag checked in showError, keeps dialogs
     * from being shown while the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        AerobiaLifecycle.getInstance().resumeLifecycle();
    }

    /**
     * The keys must match those read in restoreState. Each PostPhotoPicture is stored as a
     * Parcelable.
     */
    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("thumbnailSize", thumbnailSize);
        if (photos != null) {
            final ArrayList<Parcelable> list = new ArrayList<Parcelable>();
            for (final PostPhotoPicture photo : photos) {
                list.add(photo);
            }
            bundle.putParcelableArrayList("photos", list);
        }
        if (tempUri != null) {
            bundle.putParcelable("tempUri", tempUri);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        AerobiaLifecycle.getInstance().pauseLifecycle();
        super.onUserLeaveHint();
    }
}
