/*
 * Runs on the UI thread after the local deletion callback reports an error, and reloads the
 * training resource through the activity with an Ok job result built from the request state.
 */
package lv.scada.aerobia.webview;

import android.app.Activity;

import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.webview.bridge.JsObjectFactory;
import lv.scada.aerobia.webview.bridge.WebViewRequestState;

class LocalTrainingDeleteSuccessTask implements Runnable {

    private final Activity activity;
    private final String training;
    private final WebViewRequestState state;

    LocalTrainingDeleteSuccessTask(Activity activity,
                                   String training,
                                   WebViewRequestState state) {
        this.activity = activity;
        this.training = training;
        this.state = state;
    }

    /**
     * Leaves the removal model unchanged, because the callback set deleted to false and stored the
     * error details before posting this task. The activity must implement WebViewController.
     */
    @Override
    public void run() {
        ((WebViewController) activity).loadResource(training,
            new JobResult<>(JobStatus.Ok, null,
                new WebViewResult(state.hasInternet(), JsObjectFactory.create(state, null))));
    }
}
