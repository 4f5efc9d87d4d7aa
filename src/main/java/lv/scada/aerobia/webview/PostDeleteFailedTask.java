/*
 * UI-thread task posted for the error reply of a post deletion. It loads the post resource with an
 * Ok job result whose flag and JS object come from that reply.
 */
package lv.scada.aerobia.webview;

import android.app.Activity;

import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.webview.bridge.JsObjectFactory;
import lv.scada.aerobia.webview.bridge.PostDeleteState;

class PostDeleteFailedTask implements Runnable {

    private final Activity activity;
    private final String post;
    private final boolean success;
    private final PostDeleteState state;

    PostDeleteFailedTask(Activity activity, String post, boolean success, PostDeleteState state) {
        this.activity = activity;
        this.post = post;
        this.success = success;
        this.state = state;
    }

    /**
     * The status is Ok even on this path; the outcome travels in the boolean flag and in the
     * delete state instead.
     */
    @Override
    public void run() {
        ((WebViewController) activity).loadResource(post,
            new JobResult<>(JobStatus.Ok, null,
                new WebViewResult(success, JsObjectFactory.create(state, null))));
    }
}
