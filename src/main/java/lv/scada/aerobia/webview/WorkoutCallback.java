/*
 * Turns the outcome of a single-workout request started by SingleWorkoutLauncher into a
 * WebViewResult and posts it through the owner's handler. A workout is built only when data is
 * present and its record passes ResponseUtils.isSuccess; otherwise null is passed on and becomes
 * an invalid result. The result is registered under the request tag, and only the id is sent, as
 * code 16.
 */
package lv.scada.aerobia.webview;

import android.os.Bundle;
import android.os.Message;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.request.RecordResult;
import lv.scada.aerobia.server.response2.ResponseUtils;
import lv.scada.aerobia.webview.bridge.WebWorkoutSingle;

class WorkoutCallback implements JobListener<RecordResult> {
    private final String[] args;
    private final String tag;
    final WebViewJsInterface owner;

    WorkoutCallback(final WebViewJsInterface owner, final String[] args, final String tag) {
        this.owner = owner;
        this.args = args;
        this.tag = tag;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(JobResult<RecordResult> result) {
        WebWorkoutSingle workout = null;
        // Missing data and an unsuccessful record both leave workout null.
        if (result.getData() != null) {

            if (result.getData() != null && ResponseUtils.isSuccess(result.getData().getRecord())) {
                workout = WebWorkoutSingle.create(result.getData().getRecord().getModel());
            }
        }

        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaJavaScriptInterface", "Workout we are going to send to JS : " + workout);
        }

        // Status and error are copied unchanged; the success flag is false whenever data is
        // missing, so a job with null data reports false instead of failing.
        final JobResult<WebViewResult> response =
                new JobResult<>(result.getStatus(), result.getError(),
                        new WebViewResult(result.getData() != null && result.getData().getSuccess(),
                                WebViewJsInterface.toWorkoutResult(workout, args)));

        final int id = owner.handler.registerJob(new ServerJobResult(tag, response));
        final Message msg = Message.obtain();
        msg.what = 16;
        final Bundle bundle = new Bundle();
        bundle.putInt("message", id);
        msg.setData(bundle);
        owner.handler.sendMessage(msg);
    }
}
