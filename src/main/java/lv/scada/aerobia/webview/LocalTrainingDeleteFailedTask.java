/*
 * Runs on the UI thread after the local deletion callback reports a local delete. It marks the
 * removal model deleted, then asks the activity to load the training resource with an Ok job
 * result built from the request state.
 */
package lv.scada.aerobia.webview;

import android.app.Activity;

import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.model.TrainingRemovalResult;
import lv.scada.aerobia.webview.bridge.JsObjectFactory;
import lv.scada.aerobia.webview.bridge.WebViewRequestState;

class LocalTrainingDeleteFailedTask implements Runnable {

    private final TrainingRemovalResult model;
    private final Activity activity;
    private final String training;
    private final WebViewRequestState state;

    LocalTrainingDeleteFailedTask(TrainingRemovalResult model,
                                  Activity activity,
                                  String training,
                                  WebViewRequestState state) {
        this.model = model;
        this.activity = activity;
        this.training = training;
        this.state = state;
    }

    @Override
    public void run() {
        // The model is marked first, before the result is built from the state. The activity must
        // implement WebViewController, or the cast below throws ClassCastException.
        model.setDeleted(true);
        ((WebViewController) activity).loadResource(training,
            new JobResult<>(JobStatus.Ok, null,
                new WebViewResult(state.hasInternet(), JsObjectFactory.create(state, null))));
    }
}
