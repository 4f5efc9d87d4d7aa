/*
 * Removes one local training row and then announces and continues the deletion. perform deletes
 * the row by its local id. deliver broadcasts ACTION_WORKOUT_DELETED with that id under the
 * trainingId extra. It then chains to the server deletion when the workout also has a server id,
 * or otherwise tells the listener the local delete is done.
 */
package lv.scada.aerobia.server.workout2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import lv.scada.aerobia.activity.WorkoutsActivity;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.db.AsyncDbTask;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.TrainingRemovalRequest;

class DeleteTrainingCallback implements AsyncDbTask<Void> {

    private final long trainingId;
    private final LocalBroadcastManager broadcaster;
    private final TrainingRemovalRequest workout;
    private final WorkoutDeleteListener listener;

    DeleteTrainingCallback(long trainingId,
                           LocalBroadcastManager broadcastManager,
                           TrainingRemovalRequest workout,
                           WorkoutDeleteListener listener) {
        this.trainingId = trainingId;
        this.broadcaster = broadcastManager;
        this.workout = workout;
        this.listener = listener;
    }

    /**
     * Returns null only to satisfy the Void result type of AsyncDbTask.
     */
    public Void deleteTraining(SqlDatabase db) {
        TrainingDao.deleteTraining(db, trainingId);
        return null;
    }

    @Override
    public void deliver(JobResult jobResult) {
        Intent intent = new Intent();
        intent.setAction(WorkoutsActivity.ACTION_WORKOUT_DELETED);
        intent.putExtra("trainingId", trainingId);
        broadcaster.sendBroadcast(intent);
        // For a workout the server knows, the listener hears nothing yet; DeleteWorkoutCallback
        // reports the final outcome.
        if (workout.hasServerId()) {
            AerobiaLog.info("DeleteWorkoutAction", "Training exists on server, should be deleted");
            WorkoutDeleter.deleteFromServer(workout, listener, broadcaster);
        } else {
            AerobiaLog.info("DeleteWorkoutAction", "Training was in the local DB only");
            listener.onLocalDeleted();
        }
    }

    @Override
    public Void perform(SqlDatabase db) {
        return deleteTraining(db);
    }

}
