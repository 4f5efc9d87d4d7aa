/*
 * Turns the reply to a post deletion into a PostDeleteState and posts a UI-thread task that
 * reloads the post resource. Two onResult overloads keep the error reply apart from the reply that
 * carries an InfoRequest.
 */
package lv.scada.aerobia.webview;

import android.app.Activity;

import lv.scada.aerobia.server.model.responses.InfoRequest;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.webview.bridge.PostDeleteState;

class PostDeleteCallback implements Callback<InfoRequest> {

    private final int postId;
    private final Activity activity;
    private final String post;

    PostDeleteCallback(int postId,
                       Activity activity,
                       String post) {
        this.postId = postId;
        this.activity = activity;
        this.post = post;
    }

    @Override
    public void onResult(boolean internet, String errorMessage) {
        // On this path the third state argument is false and the error message is kept. The
        // internet flag also goes to the task as its result flag.
        final PostDeleteState state = new PostDeleteState(postId, internet, false, errorMessage);
        activity.runOnUiThread(new PostDeleteFailedTask(activity, post, internet, state));
    }

    @Override
    public void onResult(boolean success, InfoRequest result) {
        // Here the third argument is true and no error message is stored; the InfoRequest body
        // itself is not read.
        final PostDeleteState state = new PostDeleteState(postId, success, true, null);
        activity.runOnUiThread(new PostDeleteSuccessTask(activity, post, success, state));
    }
}
