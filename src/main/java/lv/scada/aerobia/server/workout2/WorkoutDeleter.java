/*
 * Deletes a workout locally, on the server, or both. delete first fills in whichever id is
 * missing. With a local id it deletes the local row, and that step starts the server deletion when
 * a server id exists; with no local id it goes straight to the server. Outcomes reach the
 * WorkoutDeleteListener through DeleteTrainingCallback and DeleteWorkoutCallback.
 */
package lv.scada.aerobia.server.workout2;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingRemovalRequest;
import lv.scada.aerobia.util.TrainingUtil;

/**
 * Helper to remove the Training Workout locally and on the server.
 */
public class WorkoutDeleter {

    private static void resolveTrainingId(TrainingRemovalRequest workout) {
        Long trainingId = DatabaseHelper.read("find training Id by Workout Id", new FindTrainingIdCallback(workout));
        if (trainingId != null) {
            workout.setLocalId(trainingId);
        }
    }

    public static void delete(TrainingRemovalRequest workout, Context context, WorkoutDeleteListener listener) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // Example: server id 42 and no local id. If the database maps 42 to row 7, the local id
        // becomes 7, the sync below is skipped because both ids are now set, and row 7 is deleted
        // before the server call.
        if (!workout.hasLocalId() && workout.hasServerId()) {
            resolveTrainingId(workout);
        }
        if (workout.hasLocalId() && !workout.hasServerId()) {
            syncTrainingId(workout);
        }
        if (workout.hasLocalId()) {
            deleteLocalTraining(workout, listener, broadcastManager);
        } else {
            deleteFromServer(workout, listener, broadcastManager);
        }
    }

    private static void syncTrainingId(TrainingRemovalRequest workout) {
        Training training = TrainingUtil.getTraining(workout.getLocalId(), false);
        if (training != null && training.getServerId() != null) {
            // Narrowed with intValue because the setter takes an int.
            workout.setServerId(training.getServerId().intValue());
        }
    }

    private static void deleteLocalTraining(TrainingRemovalRequest workout, WorkoutDeleteListener listener, LocalBroadcastManager broadcastManager) {
        long localId = workout.getLocalId();
        AerobiaLog.info("DeleteWorkoutAction", "Going to delete local training " + localId);
        DatabaseHelper.writeAsync("Training removal", new DeleteTrainingCallback(localId, broadcastManager, workout, listener));
    }

    /**
     * Package-private so DeleteTrainingCallback can chain into it once the local row is gone.
     */
    static void deleteFromServer(TrainingRemovalRequest workout, WorkoutDeleteListener listener, LocalBroadcastManager broadcastManager) {
        DeleteWorkoutCallback callback = new DeleteWorkoutCallback(listener, broadcastManager);
        new DeleteWorkoutTask("DeleteWorkoutAction", AerobiaApplication.getServer(), workout.getServerId(), callback).start();
    }

}
