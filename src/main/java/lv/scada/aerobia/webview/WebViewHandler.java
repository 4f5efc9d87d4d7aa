/*
 * Dispatches numbered messages onto its activity, on the thread whose looper runs this handler.
 * The messages cover a reference-counted progress dialog, title, menu and URL updates, launches of
 * other activities, deletions of trainings, workouts and posts, and delivery of job results stored
 * through registerJob. Payloads travel in the message data bundle under "message" for a single
 * value and "messages" for a string array. The activity is held weakly, and messages are dropped
 * once it is gone or finishing. Any exception thrown while handling one message is logged and only
 * that message is lost.
 */
package lv.scada.aerobia.webview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.ImageGalleryActivity;
import lv.scada.aerobia.activity.PostAddActivity;
import lv.scada.aerobia.activity.PostEditActivity;
import lv.scada.aerobia.activity.TrainingViewActivity;
import lv.scada.aerobia.activity.base.ActionBarController;
import lv.scada.aerobia.activity.base.MenuAction;
import lv.scada.aerobia.activity.base.WorkoutMenuOption;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.TrainingRemovalRequest;
import lv.scada.aerobia.model.TrainingRemovalResult;
import lv.scada.aerobia.server.post.DeletePostActions;
import lv.scada.aerobia.server.workout2.WorkoutDeleter;
import lv.scada.aerobia.webview.bridge.WebViewRequestState;

/**
 * T must be an Activity that also implements both controller interfaces, so the (T) casts on
 * context in handleMessage cover every call the private helpers make.
 */
public class WebViewHandler<T extends Activity & ActionBarController & WebViewController> extends Handler {
    private static final String TAG = "WebViewHandler";
    /**
     * A weak reference lets queued messages outlive the activity without keeping a destroyed
     * instance in memory.
     */
    private final WeakReference<T> activityRef;

    /**
     * Counts start-progress messages that have not yet been matched by a finish message; the
     * dialog is dismissed only when this count returns to zero. It is touched only inside
     * handleMessage, so it is not synchronized.
     */
    private int progressRefCount = 0;
    private ProgressDialog progressDialog;
    /**
     * Both the map and the counter are concurrent, so registerJob can run on a different thread
     * from handleMessage, which removes entries.
     */
    private final Map<Integer, ServerJobResult> pendingJobs = new ConcurrentHashMap<>();
    private final AtomicInteger jobIdCounter = new AtomicInteger();

    public WebViewHandler(T activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * For a local training, messages[0] is "true" followed by the id and title; for a remote
     * workout it is "false", the user id, the workout id and the title. Example:
     * {"true","42","Run"} puts trainingId 42 and title "Run" in the bundle.
     */
    private void showMap(Message msg, T activity) {
        final Intent intent = new Intent(activity, TrainingViewActivity.class);
        final Bundle bundle = new Bundle();
        String[] messages = msg.getData().getStringArray("messages");

        // Boolean.valueOf gives true only for "true" in any letter case, so any other text or null
        // takes the remote branch.
        boolean isLocal = Boolean.valueOf(messages[0]);
        if (isLocal) {
            bundle.putLong("trainingId", Long.valueOf(messages[1]));
            bundle.putString("title", messages[2]);
        } else {
            bundle.putInt("workoutUserId", Integer.valueOf(messages[1]));
            bundle.putInt("workoutId", Integer.valueOf(messages[2]));
            bundle.putString("title", messages[3]);
        }
        // The map screen opened from here is always maximized and never deletable.
        bundle.putBoolean("deletable", false);
        bundle.putBoolean("mapMaximized", true);
        intent.putExtra("data", bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The callback string is passed along as "resultCallback", and request code 100 is used for
     * the result.
     */
    private void addPost(Message msg, T activity) {
        final Intent intent = new Intent(activity, PostAddActivity.class);
        intent.putExtra("resultCallback", msg.getData().getString("message"));
        activity.startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * messages[0] must be a decimal post id; otherwise Integer.valueOf throws
     * NumberFormatException, which the catch in handleMessage logs. messages[1] becomes the result
     * callback.
     */
    private void editPost(Message msg, T activity) {
        final Intent intent = new Intent(activity, PostEditActivity.class);
        final String[] messages = msg.getData().getStringArray("messages");

        int postId = Integer.valueOf(messages[0]);
        AerobiaLog.info(TAG, "Edit post: " + postId);
        Bundle mBundle = new Bundle();
        mBundle.putInt("postId", postId);
        intent.putExtra("bundleEditData", mBundle);
        intent.putExtra("resultCallback", messages[1]);
        activity.startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Uses the same payload layout as editPost, but opens the add screen with the id stored under
     * "newPostId" inside "bundleAddData".
     */
    private void editNewPost(Message msg, T activity) {
        final Intent intent = new Intent(activity, PostAddActivity.class);
        final String[] messages = msg.getData().getStringArray("messages");

        int postId = Integer.valueOf(messages[0]);
        AerobiaLog.info(TAG, "Edit post: " + postId);
        Bundle mBundle = new Bundle();
        mBundle.putInt("newPostId", postId);
        intent.putExtra("bundleAddData", mBundle);
        intent.putExtra("resultCallback", messages[1]);
        activity.startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * "message" holds the start index into the "messages" URL array. Example: "2" with three URLs
     * opens the gallery at the third image.
     */
    private void showImageGallery(Message msg, T activity) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("imageIdx", Integer.valueOf(msg.getData().getString("message")));
        mBundle.putStringArray("imageUrls", msg.getData().getStringArray("messages"));

        Intent intent = new Intent(activity, ImageGalleryActivity.class);
        intent.putExtra("bundleGalleryData", mBundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Builds a vnd.youtube URI from the id. If no installed app handles it, startActivity throws
     * ActivityNotFoundException, which handleMessage catches and logs.
     */
    private void playYoutube(Message msg, T activity) {
        String youTubeId = msg.getData().getString("message");
        AerobiaLog.info(TAG, "Play YouTube: " + youTubeId);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + youTubeId));
        activity.startActivity(i);
    }

    /**
     * Each name must match a WorkoutMenuOption constant exactly. An unknown name makes valueOf
     * throw before setMenuItems is called, so the activity's menu stays unchanged.
     */
    private void createOptionsMenu(Message msg, T activity) {
        String[] menuNames = msg.getData().getStringArray("messages");
        WorkoutMenuOption[] menuItems = new WorkoutMenuOption[menuNames.length];
        for (int i = 0; i < menuNames.length; i++) {
            menuItems[i] = WorkoutMenuOption.valueOf(menuNames[i]);
        }
        activity.setMenuItems(menuItems);
    }

    /**
     * data[0] is the training id and data[1] the resource name that the result is later loaded
     * into.
     */
    private void deleteLocalTraining(Message msg, T activity) {
        String[] data = msg.getData().getStringArray("messages");
        long trainingId = Long.valueOf(data[0]);
        AerobiaLog.info(TAG, "Delete local training: " + trainingId);
        final String training = data[1];

        // -1 fills the workout-id slot that deleteRemoteWorkout uses, and that method puts -1L in
        // the training-id slot used here. The same model instance goes to both the state and the
        // callback.
        TrainingRemovalRequest request = new TrainingRemovalRequest(trainingId, UserContext.getUserId(), -1, true);
        TrainingRemovalResult model = new TrainingRemovalResult(request);
        WebViewRequestState state = new WebViewRequestState(model);
        WorkoutDeleter.delete(request, activity, new LocalTrainingDeleteCallback(activity, model, training, state));
    }

    private void deleteRemoteWorkout(Message msg, T activity) {
        String[] data = msg.getData().getStringArray("messages");
        final int workoutId = Integer.valueOf(data[0]);
        AerobiaLog.info(TAG, "Delete remote workout: " + workoutId);
        String workout = data[1];

        // The mirror of deleteLocalTraining: the workout id goes in the third slot and -1L in the
        // training-id slot.
        TrainingRemovalRequest request = new TrainingRemovalRequest(-1L, UserContext.getUserId(), workoutId, true);
        TrainingRemovalResult model = new TrainingRemovalResult(request);
        WebViewRequestState state = new WebViewRequestState(model);
        WorkoutDeleter.delete(request, activity, new RemoteWorkoutDeleteCallback(model, activity, workout, state));
    }

    /**
     * data[0] is the post id; data[1] names the resource that the callback's task reloads once the
     * server replies.
     */
    private void deletePost(Message msg, T activity) {
        String[] data = msg.getData().getStringArray("messages");
        int postId = Integer.valueOf(data[0]);
        AerobiaLog.info(TAG, "Delete post: " + postId);
        String post = data[1];

        DeletePostActions.deletePost(postId, new PostDeleteCallback(postId, activity, post));
    }

    private void showNewPopup(Message msg, T activity) {
        String url = msg.getData().getString("message");
        AerobiaLog.info(TAG, "New popup: " + url);
        WebViewHelper.openWindow(url, activity);
    }

    /**
     * Ids start at 0 and rise by one per call, wrapping to negative values after
     * Integer.MAX_VALUE. The caller must send the returned id as the int "message" of a message
     * with what 16 so that the stored result is delivered.
     */
    public int registerJob(ServerJobResult jobResult) {
        int id = jobIdCounter.getAndIncrement();
        pendingJobs.put(id, jobResult);
        return id;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity is collected or has started finishing are
        // ignored, so no dialog or launch touches a dead window.
        Activity context = activityRef.get();
        if (context == null || context.isFinishing()) {
            return;
        }

        try {
            switch (msg.what) {
                case 0: {
                    // a true flag resets the progress reference count
                    if (msg.getData().getBoolean("message")) {
                        // Example: with the count at 3 and a true flag, the count becomes 1, so a
                        // single finish message then dismisses the dialog.
                        progressRefCount = 1;
                    } else {
                        progressRefCount++;
                    }
                    AerobiaLog.info(TAG, "MSG_START_PROGRESS (ref count: " + progressRefCount + ")");
                    // A new dialog is created only when none is showing. An old dialog that is no
                    // longer showing is dismissed before it is replaced.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        if (AerobiaLog.isFileLoggingEnabled()) {
                            AerobiaLog.info(TAG, "Create progress dialog");
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage(context.getString(R.string.global_progress_loading));
                        // Not cancelable, so the user cannot close it while the reference count is
                        // above zero.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                    break;
                }
                case 1: {
                    // Clamped at zero: an extra finish message with the count already at 0 leaves
                    // it at 0, and the next start then shows a dialog at count 1.
                    progressRefCount = Math.max(0, progressRefCount - 1);
                    AerobiaLog.info(TAG, "MSG_FINISH_PROGRESS (ref count: " + progressRefCount + ")");
                    if (progressDialog != null && progressRefCount == 0) {
                        if (AerobiaLog.isFileLoggingEnabled()) {
                            AerobiaLog.info(TAG, "Dismiss progress dialog");
                        }
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                }
                case 2: {
                    AerobiaLog.info(TAG, "MSG_CLOSE_WINDOW");
                    context.finish();
                    break;
                }
                case 3: {
                    AerobiaLog.info(TAG, "MSG_OPEN_WINDOW");
                    // The parcelable payload is itself a Message, handed unchanged to the
                    // controller.
                    Message newMessage = msg.getData().getParcelable("message");
                    ((WebViewController) context).sendMessage(newMessage);
                    break;
                }
                case 4: {
                    AerobiaLog.info(TAG, "MSG_RECEIVED_TITLE");
                    String title = msg.getData().getString("message");
                    ((ActionBarController) context).setTitleText(title);
                    break;
                }
                case 5: {
                    AerobiaLog.info(TAG, "MSG_EVENT_CALLBACK");
                    String callback = msg.getData().getString("message");
                    ((WebViewController) context).loadUrl(callback);
                    break;
                }
                case 6: {
                    AerobiaLog.info(TAG, "MSG_EVENT_SEND_LOCAL");
                    String method = msg.getData().getString("message");
                    String[] args = msg.getData().getStringArray("messages");
                    ((WebViewController) context).shouldOverrideUrl(method, args);
                    break;
                }
                case 7: {
                    AerobiaLog.info(TAG, "MSG_EVENT_SEND");
                    String url = msg.getData().getString("message");
                    String[] arguments = msg.getData().getStringArray("messages");
                    ((WebViewController) context).isAllowedUrl(url, arguments);
                    break;
                }
                case 8: {
                    AerobiaLog.info(TAG, "MSG_MENU_UPDATE");
                    String[] actionList = msg.getData().getStringArray("messages");
                    MenuAction[] mas = new MenuAction[actionList.length];

                    for (int i = 0; i < actionList.length; i++) {
                        mas[i] = MenuAction.valueOf(actionList[i]);
                    }
                    ((ActionBarController) context).setActions(mas);
                    break;
                }
                case 9: {
                    AerobiaLog.info(TAG, "MSG_PROGRESS_UPDATE");
                    int progress = msg.getData().getInt("message");
                    ((WebViewController) context).updateProgress(progress);
                    break;
                }
                case 10: {
                    AerobiaLog.info(TAG, "MSG_RECEIVED_ERROR");
                    int errorCode = msg.getData().getInt("message");
                    // error[0] is the description shown in the toast, and error[1] is the failing
                    // URL, which only goes to the log.
                    String[] error = msg.getData().getStringArray("messages");
                    Toast.makeText(context, error[0], Toast.LENGTH_LONG).show();
                    AerobiaLog.error(TAG, "ErrorCode: " + errorCode + "; description: " + error[0] +
                        "; failingUrl: " + error[1]);
                    break;
                }
                case 11: {
                    AerobiaLog.info(TAG, "MSG_META_PARAM_ACTIVITY_TYPE");
                    // The payload string is passed unchanged to the controller setter; the same
                    // holds for the next three cases.
                    String el = msg.getData().getString("message");
                    ((WebViewController) context).setTitle2(el);
                    break;
                }
                case 12: {
                    AerobiaLog.info(TAG, "MSG_META_PARAM_ACTIVITY_TITLE");
                    String al = msg.getData().getString("message");
                    ((WebViewController) context).setUserAgent(al);
                    break;
                }
                case 13: {
                    AerobiaLog.info(TAG, "MSG_META_PARAM_ACTIVITY_TAG");
                    String al = msg.getData().getString("message");
                    ((WebViewController) context).setOriginalUrl(al);
                    break;
                }
                case 14: {
                    AerobiaLog.info(TAG, "MSG_META_PARAM_ACTIVITY_MENU");
                    String al = msg.getData().getString("message");
                    ((WebViewController) context).setCurrentUrl(al);
                    break;
                }
                case 15: {
                    AerobiaLog.info(TAG, " MSG_MAKE_TOAST");
                    String al = msg.getData().getString("message");
                    Toast.makeText(context, al, Toast.LENGTH_LONG).show();
                    break;
                }
                case 16: {
                    AerobiaLog.info(TAG, "MSG_WEB_VIEW_SERVER_JOB_RESULT");
                    int jobId = msg.getData().getInt("message");
                    // Removing the entry delivers each job only once. An unknown or repeated id
                    // yields null, and the getMessage call then throws NullPointerException, which
                    // the catch below logs.
                    ServerJobResult result = pendingJobs.remove(jobId);
                    ((WebViewController) context).loadResource(result.getMessage(), result.getResult());
                    break;
                }
                case 17: {
                    AerobiaLog.info(TAG, "MSG_SHOW_MAP");
                    // The cast is unchecked, but the type bound on T means the activity already
                    // implements both controllers the helper needs.
                    showMap(msg, (T) context);
                    break;
                }
                case 18: {
                    AerobiaLog.info(TAG, "MSG_ADD_POST");
                    addPost(msg, (T) context);
                    break;
                }
                case 19: {
                    AerobiaLog.info(TAG, "MSG_EDIT_POST");
                    editPost(msg, (T) context);
                    break;
                }
                case 20: {
                    AerobiaLog.info(TAG, "MSG_EDIT_NEW_POST");
                    editNewPost(msg, (T) context);
                    break;
                }
                case 21: {
                    AerobiaLog.info(TAG, "MSG_SHOW_IMAGE_GALLERY");
                    showImageGallery(msg, (T) context);
                    break;
                }
                case 22: {
                    AerobiaLog.info(TAG, "MSG_PLAY_YOUTUBE");
                    playYoutube(msg, (T) context);
                    break;
                }
                case 23: {
                    AerobiaLog.info(TAG, "MSG_CREATE_OPTIONS_MENU");
                    createOptionsMenu(msg, (T) context);
                    break;
                }
                case 24: {
                    AerobiaLog.info(TAG, "MSG_DELETE_LOCAL_TRAINING");
                    deleteLocalTraining(msg, (T) context);
                    break;
                }
                case 25: {
                    AerobiaLog.info(TAG, "MSG_DELETE_REMOTE_WORKOUT");
                    deleteRemoteWorkout(msg, (T) context);
                    break;
                }
                case 26: {
                    AerobiaLog.info(TAG, "MSG_DELETE_POST");
                    deletePost(msg, (T) context);
                    break;
                }
                case 27: {
                    AerobiaLog.info(TAG, "MSG_NEW_POPUP");
                    showNewPopup(msg, (T) context);
                    break;
                }
                case 28: {
                    AerobiaLog.info(TAG, "MSG_CLEAR_HISTORY");
                    ((WebViewController) context).reload();
                    break;
                }
                default:
                    AerobiaLog.error(TAG, "Unknown message: " + msg.what);
            }
        } catch (Exception e) {
            // Any exception from payload parsing, casting or launching is logged here and only
            // this message is dropped; the handler keeps processing later messages.
            AerobiaLog.error(TAG, e, "Handler exception");
        }
    }
}
