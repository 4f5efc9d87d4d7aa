/*
 * Job listener that asks the ping task to schedule its next tick once a ping job finishes,
 * whatever its result.
 */
package lv.scada.aerobia;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;

class PingCallback implements JobListener<Void> {
    final PingTask task;

    PingCallback(PingTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(JobResult<Void> result) {
        task.scheduleNext();
    }
}
