/*
 * Exposes JavaScript-callable methods for a WebView page and turns almost every call into an
 * android.os.Message sent to the shared WebViewHandler, with arguments packed in a Bundle under
 * "message" (one value) or "messages" (a string array). Getters such as getTag, getToken,
 * getLanguage and getDensity answer directly instead. Calls that need data start background work
 * and pass a callback that later registers a ServerJobResult with the same handler and sends code
 * 16 with the registration id. Results therefore reach the page through the handler rather than as
 * return values.
 */
package lv.scada.aerobia.webview;

import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.cache.CacheLevel;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.server.workout.SingleWorkoutLauncher;
import lv.scada.aerobia.server.workout.WorkoutListLauncher;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.TrainingUtil;
import lv.scada.aerobia.util.WorkoutWrapperMapper;
import lv.scada.aerobia.webview.bridge.JsObjectFactory;
import lv.scada.aerobia.webview.bridge.JsResult2;
import lv.scada.aerobia.webview.bridge.WebUser;

public class WebViewJsInterface {
    /**
     * Shared by all instances, so ids are unique in the process: the first instance gets "id_1"
     * and the second "id_2".
     */
    private final static AtomicInteger idCounter = new AtomicInteger();

    /**
     * Package-private because the callback classes in this package post their results through it
     * directly.
     */
    final WebViewHandler<?> handler;

    private final String tag;
    private final String instanceId;
    private final DisplayMetrics displayMetrics;

    /**
     * Local trainings wrapped for the list launcher; kept between getWorkoutList calls so that
     * later pages reuse the list built earlier.
     */
    private List<WorkoutWrapper> workouts;

    public WebViewJsInterface(final WebViewHandler<?> handler, final String tag, final DisplayMetrics displayMetrics) {
        this.handler = handler;
        this.tag = tag;
        instanceId = "id_" + idCounter.incrementAndGet();
        this.displayMetrics = displayMetrics;
        // A null tag is accepted; getTag then returns null to the page.
        if (tag == null) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "Create");
        } else {
            AerobiaLog.info("AerobiaJavaScriptInterface", "Create with tag: " + tag);
        }
    }

    @JavascriptInterface
    public void startProgress() {
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "startProgress");
        }
        // Code 0 carries a boolean under "message", and this method always sets it to false.
        final Message msg = Message.obtain();
        msg.what = 0;
        final Bundle data = new Bundle();
        data.putBoolean("message", false);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void finishProgress() {
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "finishProgress");
        }
        final Message msg = Message.obtain();
        // No Bundle is attached; the code alone is the signal.
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public String getTag() {
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "getTag: " + tag);
        }
        return tag;
    }

    @JavascriptInterface
    public String getId() {
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "getId: " + instanceId);
        }
        return instanceId;
    }

    @JavascriptInterface
    public String getToken() {
        // Returns null both when no ServerClient exists and when getToken throws RetryException;
        // the exception is logged and not passed to JS, and the log records only whether a token
        // exists, never its value.
        final ServerClient server = AerobiaApplication.getServer();
        String token = null;

        try {
            token = server == null ? null : server.getToken();
            if (AerobiaLog.isFileLoggingEnabled()) {
                AerobiaLog.info("AerobiaJavaScriptInterface", "getToken: " + (token == null ? "none" : "present"));
            }
        } catch (RetryException e) {
            AerobiaLog.error("AerobiaJavaScriptInterface", e, "JS");
        }

        return token;
    }

    @JavascriptInterface
    public WebUser getUser() {
        final ServerClient server = AerobiaApplication.getServer();
        WebUser user = null;

        try {
            // Null when there is no server or when the current-user lookup throws RetryException.
            user = server == null ? null : new WebUser(server.getCurrentUser());
            if (AerobiaLog.isFileLoggingEnabled()) {
                AerobiaLog.info("AerobiaJavaScriptInterface", "getUser: " + user);
            }
        } catch (RetryException e) {
            AerobiaLog.error("AerobiaJavaScriptInterface", e, "JS");
        }

        return user;
    }

    @JavascriptInterface
    public void execute(final String requestUrl,
                        final String tag) {
        // The shorter overloads all funnel into the five-argument form and fill absent cache
        // levels and messages with null.
        execute(requestUrl, null, null, tag, null);
    }

    @JavascriptInterface
    public void execute(final String requestUrl,
                        final String tag,
                        final String[] messages) {
        execute(requestUrl, null, null, tag, messages);
    }

    @JavascriptInterface
    public void execute(final String requestUrl,
                        final CacheLevel priority,
                        final CacheLevel fallback,
                        final String tag) {
        execute(requestUrl, priority, fallback, tag, null);
    }

    @JavascriptInterface
    public void execute(final String requestUrl,
                        final CacheLevel priority,
                        final CacheLevel fallback,
                        final String tag,
                        final String[] messages) {
        final ServerClient server = AerobiaApplication.getServer();
        // The tag parameter shadows the instance field, so each result is routed back under the
        // tag the page gave for this request rather than the page's own tag.
        final WebViewServerJob job = new WebViewServerJob(server, requestUrl, priority, fallback, new JsResultCallback(this, tag), messages);
        job.start();
    }

    @JavascriptInterface
    public void makeToast(final String message) {
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "makeToast: " + message);
        }
        final Message msg = Message.obtain();
        msg.what = 15;
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        msg.setData(bundle);
        handler.sendMessage(msg);

    }

    @JavascriptInterface
    public void sendEvent(final String message) {
        sendEvent(message, null);
    }

    @JavascriptInterface
    public void sendEvent(final String message, final String[] messages) {
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "sendEvent: " + message);
        }
        final Message msg = Message.obtain();
        msg.what = 7;
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        // With the one-argument overload, messages is null, so the Bundle holds a null "messages"
        // entry.
        bundle.putStringArray("messages", messages);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void sendLocalEvent(final String message) {
        sendLocalEvent(message, null);
    }

    @JavascriptInterface
    public void sendLocalEvent(final String message, final String[] messages) {
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "sendLocalEvent: " + message + " args " + Arrays.toString(messages));
        }
        final Message msg = Message.obtain();
        // Same layout as sendEvent; only the code differs, 6 here and 7 there.
        msg.what = 6;
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putStringArray("messages", messages);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setEventCallback(final String message) {
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "setEventCallback: " + message);
        }
        final Message msg = Message.obtain();
        msg.what = 5;
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setMetaParamType(final String message) {
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "setMetaParamType: " + message);
        }
        final Message msg = Message.obtain();
        // The four setMetaParam methods share one layout, a single string under "message", and
        // differ only in the code: 11 for type, 12 title, 13 tag and 14 menu.
        msg.what = 11;
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setMetaParamTitle(final String message) {
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "setMetaParamTitle: " + message);
        }
        final Message msg = Message.obtain();
        msg.what = 12;
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setMetaParamTag(final String message) {
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "setMetaParamTag: " + message);
        }
        final Message msg = Message.obtain();
        msg.what = 13;
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setMetaParamMenu(final String message) {
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "setMetaParamMenu: " + message);
        }
        final Message msg = Message.obtain();
        msg.what = 14;
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void updateMenu(final String[] messages) {
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "updateMenu: " + Arrays.toString(messages));
        }
        final Message msg = Message.obtain();
        // The array goes only under "messages"; createOptionsMenu uses the same layout with code
        // 23.
        msg.what = 8;
        Bundle bundle = new Bundle();
        bundle.putStringArray("messages", messages);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public String getAerobiaDevFolder() {
        // File.toURI yields a file: URI, so the page receives a URI string rather than a plain
        // path.
        final String dirURI = AerobiaApplication.getAerobiaDirectory().toURI().toString();
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "getAerobiaDevFolder: " + dirURI);
        }
        return dirURI;
    }

    @JavascriptInterface
    public String getLanguage() {
        final ServerClient server = AerobiaApplication.getServer();
        // Null when no ServerClient is available; LocalWorkoutLoader compares this value with "ru"
        // to choose the sport text.
        final String lang = server == null ? null : server.getLanguage();
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "getLanguage: " + lang);
        }

        return lang;
    }

    @JavascriptInterface
    public float getDensity() {
        // Raw scale factor from the DisplayMetrics given at construction, e.g. 2.0 on a 320 dpi
        // screen.
        return displayMetrics.density;
    }

    @JavascriptInterface
    public String getDensityDpi() {
        final String dpiDescription;
        // Only the six listed buckets are named; any other densityDpi, such as DENSITY_XXXHIGH,
        // yields "unknown".
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                dpiDescription = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                dpiDescription = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                dpiDescription = "hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                dpiDescription = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                dpiDescription = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_TV:
                dpiDescription = "tvdpi";
                break;
            default:
                dpiDescription = "unknown";
        }

        return dpiDescription;
    }

    @JavascriptInterface
    public void getWorkoutList(final int page, final boolean unfinished, final String tag) {
        getWorkoutList(page, unfinished, tag, null);
    }

    @JavascriptInterface
    public void getWorkoutList(final int page, final boolean unfinished, final String tag, String[] messages) {
        // the local list is rebuilt when the first page is requested
        if (page == 1 || workouts == null) {
            // The list is also built on an instance's first call whatever the page, since workouts
            // starts null: a first call with page 3 builds it, and a following page 4 reuses it.
            workouts = WorkoutWrapperMapper.wrapTrainings(TrainingUtil.getLocalTrainings());
        }

        // WorkoutListCallback later turns the launcher's page result into a WebViewResult and
        // posts it through the handler under this tag.
        WorkoutListLauncher.start(page, unfinished, workouts, new WorkoutListCallback(this, messages, tag));
    }

    @JavascriptInterface
    public void getWorkout(final int localId, final String tag) {
        // The localId-only overloads pass a null userId; the two-id overloads box userId into
        // requestWorkout's Integer parameter.
        requestWorkout(null, localId, tag, null);
    }

    @JavascriptInterface
    public void getWorkout(final int localId, final String tag, final String[] messages) {
        requestWorkout(null, localId, tag, messages);
    }

    @JavascriptInterface
    public void getWorkout(final int userId, final int localId, final String tag) {
        requestWorkout(userId, localId, tag, null);
    }

    @JavascriptInterface
    public void getWorkout(final int userId, final int localId, final String tag, final String[] messages) {
        requestWorkout(userId, localId, tag, messages);
    }

    @JavascriptInterface
    public void getLocalWorkout(final int localId, final String tag) {
        getLocalWorkout(localId, tag, null);
    }

    @JavascriptInterface
    public void getLocalWorkout(final int localId, final String tag, final String[] messages) {
        // The database read runs asynchronously; LocalWorkoutLoader.perform builds the workout and
        // its deliver method posts the result through the handler as code 16.
        DatabaseHelper.readAsync("getTrainingByIdFromJavascript", new LocalWorkoutLoader(this, localId, messages, tag), false);
    }

    private void requestWorkout(final Integer userId, final int localId, final String tag, String[] messages) {
        SingleWorkoutLauncher.start(userId, localId, new WorkoutCallback(this, messages, tag));
    }

    @JavascriptInterface
    public void playYoutube(final String value) {
        final Message msg = Message.obtain();
        msg.what = 22;
        Bundle bundle = new Bundle();
        bundle.putString("message", value);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void createOptionsMenu(final String[] messages) {
        final Message msg = Message.obtain();
        msg.what = 23;
        Bundle bundle = new Bundle();
        bundle.putStringArray("messages", messages);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void deleteLocalTraining(final int trainingId, String tag) {
        AerobiaLog.info("AerobiaJavaScriptInterface", "Delete local training from JS: " + trainingId);
        final Message msg = Message.obtain();
        msg.what = 24;
        // Delete and edit requests send the id as a decimal string followed by the tag, e.g.
        // trainingId 42 with tag "feed" becomes ["42", "feed"]; codes 24, 25, 26, 19 and 20 select
        // the action.
        final String[] messages = {String.valueOf(trainingId), tag};
        Bundle bundle = new Bundle();
        bundle.putStringArray("messages", messages);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void deleteRemoteWorkout(final int serverId, String tag) {
        final Message msg = Message.obtain();
        msg.what = 25;
        final String[] messages = {String.valueOf(serverId), tag};
        Bundle bundle = new Bundle();
        bundle.putStringArray("messages", messages);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void deletePost(final int workoutServerId, String tag) {
        final Message msg = Message.obtain();
        msg.what = 26;
        final String[] messages = {String.valueOf(workoutServerId), tag};
        Bundle bundle = new Bundle();
        bundle.putStringArray("messages", messages);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void editPost(final int serverId, String tag) {
        final Message msg = Message.obtain();
        msg.what = 19;
        final String[] messages = {String.valueOf(serverId), tag};
        Bundle bundle = new Bundle();
        bundle.putStringArray("messages", messages);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void editNewPost(final int localId, String tag) {
        final Message msg = Message.obtain();
        msg.what = 20;
        final String[] messages = {String.valueOf(localId), tag};
        Bundle bundle = new Bundle();
        bundle.putStringArray("messages", messages);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void showImageGallery(final int trainingServerId, final String[] trackPointTimes) {
        final Message msg = Message.obtain();
        msg.what = 21;
        Bundle bundle = new Bundle();
        // Unlike the delete and edit methods, the id goes under "message" and the track point
        // times fill "messages".
        bundle.putString("message", String.valueOf(trainingServerId));
        bundle.putStringArray("messages", trackPointTimes);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void addPost(final String event) {
        final Message msg = Message.obtain();
        msg.what = 18;
        Bundle bundle = new Bundle();
        bundle.putString("message", event);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void showMap(final int localId) {
        // Overloads without userId take the current one from UserContext; the tag defaults to null
        // when it is omitted.
        showMap(UserContext.getUserId(), localId, null);
    }

    @JavascriptInterface
    public void showMap(final int localId, final String tag) {
        showMap(UserContext.getUserId(), localId, tag);
    }

    @JavascriptInterface
    public void showMap(final int userId, final int localId) {
        showMap(userId, localId, null);
    }

    @JavascriptInterface
    public void showMap(final int userId, final int localId, final String tag) {
        final Message msg = Message.obtain();
        // Code 17 is shared with showMapLocal, so the first element tells the layouts apart:
        // "false" is followed by userId, localId and tag (four entries).
        final String[] messages = {String.valueOf(false), String.valueOf(userId), String.valueOf(localId), tag};
        msg.what = 17;
        Bundle bundle = new Bundle();
        bundle.putStringArray("messages", messages);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void showMapLocal(final int localId) {
        showMapLocal(localId, null);
    }

    @JavascriptInterface
    public void showMapLocal(final int localId, final String tag) {
        final Message msg = Message.obtain();
        // "true" is followed by localId and tag only (three entries), since no user id is sent for
        // a local map.
        final String[] messages = {String.valueOf(true), String.valueOf(localId), tag};
        msg.what = 17;
        Bundle bundle = new Bundle();
        bundle.putStringArray("messages", messages);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void clearHistory() {
        final Message msg = Message.obtain();
        msg.what = 28;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void openWindow(final String url) {
        final Message msg = Message.obtain();
        msg.what = 27;
        final Bundle bundle = new Bundle();
        bundle.putString("message", url);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    final static JsResult2 toWorkoutResult(Object result, String[] args) {
        // A null result, from a missing local training or an unsuccessful response, becomes an
        // invalid JsResult2 that still carries the caller's args; anything else goes to
        // JsObjectFactory.create with the same args.
        return result == null ? JsObjectFactory.createInvalid(args) : JsObjectFactory.create(result, args);
    }
}
