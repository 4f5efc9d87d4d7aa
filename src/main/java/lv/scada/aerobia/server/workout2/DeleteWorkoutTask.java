/*
 * Background request that deletes a workout on the server by its id and wraps the reply in an
 * ItemResult for DeleteWorkoutCallback. compute runs executeJob, and no tracker is created.
 */
package lv.scada.aerobia.server.workout2;

import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.server.model.responses.WorkoutGroupRequest;
import lv.scada.aerobia.server.request.ItemResult;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;

class DeleteWorkoutTask extends ServerRequest2 {

    /**
     * Holds the server-side workout id passed to the constructor as workoutId, not a local row id.
     */
    private final int trainingId;

    protected DeleteWorkoutTask(String action, ServerClient server, int workoutId, JobListener<ItemResult> listener) {
        super(action, server, server.getTimeoutMs(), listener);
        this.trainingId = workoutId;
    }

    protected ItemResult executeJob(Tracker context) {
        ServerClient server = getServer();
        ItemResult result;
        try {
            WorkoutGroupRequest details = server.deleteWorkout(trainingId);
            result = new ItemResult(true, details);
        } catch (RetryWrappedException e) {
            AerobiaLog.error("DeleteWorkoutAction", e, "No Internet");
            result = new ItemResult(false, null);
        } catch (RetryException e) {
            AerobiaLog.error("DeleteWorkoutAction", e, "Unknown");
            result = new ItemResult(true, null);
        }
        return result;
    }

    @Override
    public Tracker createTracker() {
        return null;
    }

    @Override
    protected Object compute(Tracker tracker) {
        return executeJob(tracker);
    }

}
