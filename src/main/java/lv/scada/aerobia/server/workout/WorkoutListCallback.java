/*
 * Forwards the workout list job's result to the wrapped listener only after
 * WorkoutListAction.processResult has merged in local workouts. The list held here is the caller's
 * list, and processResult removes entries from it as they are placed.
 */
package lv.scada.aerobia.server.workout;

import java.util.List;

import lv.scada.aerobia.concurrent.job.ForwardingListener;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.server.request.PageResult;

class WorkoutListCallback extends ForwardingListener<PageResult> {

    private final int page;

    private final List workouts;

    WorkoutListCallback(JobListener listener, int page, List workouts) {
        super(listener);
        this.page = page;
        this.workouts = workouts;
    }

    @Override
    public void onFinish(JobResult<PageResult> result) {
        super.onFinish(WorkoutListAction.processResult(page, workouts, result));
    }
}
