/*
 * UI-thread task posted once the remote workout callback reports a local delete. It reloads the
 * workout resource with an Ok job result built from the request state.
 */
package lv.scada.aerobia.webview;

import android.app.Activity;

import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.webview.bridge.JsObjectFactory;
import lv.scada.aerobia.webview.bridge.WebViewRequestState;

class RemoteWorkoutDeleteFailedTask implements Runnable {

    private final Activity activity;
    private final String workout;
    private final WebViewRequestState state;

    RemoteWorkoutDeleteFailedTask(Activity activity,
                                  String workout,
                                  WebViewRequestState state) {
        this.activity = activity;
        this.workout = workout;
        this.state = state;
    }

    /**
     * The model is not changed here because the callback already set deleted to true. The activity
     * must implement WebViewController, or the cast throws.
     */
    @Override
    public void run() {
        ((WebViewController) activity).loadResource(workout,
            new JobResult<>(JobStatus.Ok, null,
                new WebViewResult(state.hasInternet(), JsObjectFactory.create(state, null))));
    }
}
