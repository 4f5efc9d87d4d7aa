/*
 * Receives the outcome of deleting a server workout and forwards it to the UI thread. Unlike the
 * local-training callback, this one updates the shared removal model itself on both paths, then
 * posts a task that reloads the workout resource.
 */
package lv.scada.aerobia.webview;

import android.app.Activity;

import lv.scada.aerobia.model.TrainingRemovalResult;
import lv.scada.aerobia.server.workout2.WorkoutDeleteListener;
import lv.scada.aerobia.webview.bridge.WebViewRequestState;

class RemoteWorkoutDeleteCallback implements WorkoutDeleteListener {

    private final TrainingRemovalResult model;
    private final Activity activity;
    private final String workout;
    private final WebViewRequestState state;

    RemoteWorkoutDeleteCallback(TrainingRemovalResult model,
                                Activity activity,
                                String workout,
                                WebViewRequestState state) {
        this.model = model;
        this.activity = activity;
        this.workout = workout;
        this.state = state;
    }

    @Override
    public void onResult(boolean internet, String errorMessage) {
        // Failure, message and connectivity are recorded before posting, so the task runs with
        // them already in place.
        model.setDeleted(false);
        model.setErrorMessage(errorMessage);
        model.setInternetAvailable(internet);
        activity.runOnUiThread(new RemoteWorkoutDeleteSuccessTask(activity, workout, state));
    }

    @Override
    public void onLocalDeleted() {
        // The model is marked deleted here on the callback thread, before the task is queued.
        model.setDeleted(true);
        activity.runOnUiThread(new RemoteWorkoutDeleteFailedTask(activity, workout, state));
    }
}
