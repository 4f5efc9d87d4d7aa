/*
 * Handles the server's answer to a workout deletion. If the job status, response and result code
 * all pass, it drops the cached workout list, broadcasts the deletion with the server's workout id
 * and calls onLocalDeleted. Otherwise the listener gets onResult with whether the request ran and
 * the server's result description.
 */
package lv.scada.aerobia.server.workout2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.activity.WorkoutsActivity;
import lv.scada.aerobia.cache.RequestType;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.WorkoutGroupRequest;
import lv.scada.aerobia.server.request.ItemResult;
import lv.scada.aerobia.server.response2.ResponseUtils;

class DeleteWorkoutCallback implements JobListener<ItemResult> {

    private final WorkoutDeleteListener listener;
    private final LocalBroadcastManager broadcaster;

    DeleteWorkoutCallback(WorkoutDeleteListener listener,
                          LocalBroadcastManager broadcastManager) {
        this.listener = listener;
        this.broadcaster = broadcastManager;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish(JobResult<ItemResult> jobResult) {
        ItemResult result = jobResult.getData();
        // False when the task returned no data or marked the request as not executed; passed on as
        // the success argument on the failure path.
        boolean executed = result != null && result.getSuccess();
        WorkoutGroupRequest workouts = result == null ? null : result.getItem();
        boolean statusOk = jobResult.getStatus() == JobStatus.Ok;
        boolean success = ResponseUtils.isSuccess(workouts);
        boolean resultOk = ResponseInfo.isResultOk(workouts);
        if (statusOk && success && resultOk) {
            // Drops the entry keyed by the workout-list request type, so a later list request is
            // not answered from it.
            AerobiaApplication.getCacheManager().removeCache(RequestType.getWorkoutList.key());
            Intent intent = new Intent();
            intent.setAction(WorkoutsActivity.ACTION_WORKOUT_DELETED);
            // Same action as the local-delete broadcast, but the id goes under a workoutId extra
            // instead of trainingId.
            intent.putExtra("workoutId", workouts.getModel().getId());
            broadcaster.sendBroadcast(intent);
            listener.onLocalDeleted();
        } else {
            String error = ResponseInfo.extractResultDescription(workouts);
            listener.onResult(executed, error);
        }
    }

}
