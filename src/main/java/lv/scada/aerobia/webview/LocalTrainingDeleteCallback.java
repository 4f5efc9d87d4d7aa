/*
 * Receives the outcome of a local-training deletion from the workout deleter and hands it to the
 * UI thread. The error path writes the failure details into the shared removal model before
 * posting a reload task. The local-deletion path posts a task that marks the model deleted itself.
 */
package lv.scada.aerobia.webview;

import android.app.Activity;

import lv.scada.aerobia.model.TrainingRemovalResult;
import lv.scada.aerobia.server.workout2.WorkoutDeleteListener;
import lv.scada.aerobia.webview.bridge.WebViewRequestState;

class LocalTrainingDeleteCallback implements WorkoutDeleteListener {

    private final Activity activity;
    private final TrainingRemovalResult model;
    private final String training;
    private final WebViewRequestState state;

    LocalTrainingDeleteCallback(Activity activity,
                                TrainingRemovalResult model,
                                String training,
                                WebViewRequestState state) {
        this.activity = activity;
        this.model = model;
        this.training = training;
        this.state = state;
    }

    @Override
    public void onResult(boolean internet, String errorMessage) {
        // These fields are written on the calling thread before the task is posted, so they are
        // already set when the task runs.
        model.setDeleted(false);
        model.setErrorMessage(errorMessage);
        model.setInternetAvailable(internet);
        activity.runOnUiThread(new LocalTrainingDeleteSuccessTask(activity, training, state));
    }

    @Override
    public void onLocalDeleted() {
        // The model is not changed here; the posted task sets deleted to true on the UI thread.
        activity.runOnUiThread(new LocalTrainingDeleteFailedTask(model, activity, training, state));
    }
}
