/*
 * Starts a single-workout fetch job against the application server. Pass a null workoutId to look
 * the workout up by index alone; the listener receives the RecordResult.
 */
package lv.scada.aerobia.server.workout;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.server.request.RecordResult;

public class SingleWorkoutLauncher {

    public static void start(final Integer workoutId, final int index, JobListener<RecordResult> listener) {
        new SingleWorkoutAction(
            "ObtainSingleWorkoutAction",
            AerobiaApplication.getServer(),
            workoutId,
            index,
            listener
        ).start();
    }
}
