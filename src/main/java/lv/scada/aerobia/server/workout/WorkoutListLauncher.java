/*
 * Starts a workout list job for one page on the application server. workouts is the caller's local
 * list, which is merged into the page and shrinks as its entries are placed. compact selects the
 * smaller cache level.
 */
package lv.scada.aerobia.server.workout;

import java.util.List;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.server.request.PageResult;

public class WorkoutListLauncher {

    public static void start(int page, boolean compact, List<WorkoutWrapper> workouts, JobListener<PageResult> listener) {
        new WorkoutListAction("ObtainWorkoutList", AerobiaApplication.getServer(), page, compact, workouts, listener).start();
    }
}
