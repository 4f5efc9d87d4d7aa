/*
 * Turns the outcome of a workout-list page request into a WebViewResult and posts it through the
 * owner's handler. The list is built only when data is present and its page passes
 * ResponseUtils.isSuccess; otherwise null becomes an invalid result. The result is registered
 * under the request tag, and its id is sent as code 16.
 */
package lv.scada.aerobia.webview;

import android.os.Bundle;
import android.os.Message;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.server.request.PageResult;
import lv.scada.aerobia.server.response2.ResponseUtils;
import lv.scada.aerobia.webview.bridge.WebWorkoutList;

class WorkoutListCallback implements JobListener<PageResult> {
    private final String[] args;
    private final String tag;
    final WebViewJsInterface owner;

    WorkoutListCallback(final WebViewJsInterface owner, String[] args, String tag) {
        this.owner = owner;
        this.args = args;
        this.tag = tag;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(JobResult<PageResult> response) {
        WebWorkoutList workouts = null;
        // Missing data and an unsuccessful page both leave workouts null.
        if (response.getData() != null) {
            if (response.getData() != null && ResponseUtils.isSuccess(response.getData().getPage())) {
                workouts = WebWorkoutList.create(response.getData().getPage().getModel());
            }
        }

        // The success flag is false whenever data is missing; status and error pass through
        // unchanged.
        final JobResult<WebViewResult> result =
                new JobResult<>(response.getStatus(), response.getError(),
                        new WebViewResult(response.getData() != null && response.getData().getSuccess(),
                                WebViewJsInterface.toWorkoutResult(workouts, args)));

        final int id = owner.handler.registerJob(new ServerJobResult(tag, result));
        final Message msg = Message.obtain();
        msg.what = 16;
        final Bundle bundle = new Bundle();
        bundle.putInt("message", id);
        msg.setData(bundle);
        owner.handler.sendMessage(msg);
    }
}
