/*
 * Job listener that asks the cache cleaner task to schedule its next tick when a cleaning job
 * finishes, whatever the job's result.
 */
package lv.scada.aerobia;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;

class CacheCleanerCallback implements JobListener<Void> {
    final CacheCleanerTask cleaner;

    CacheCleanerCallback(CacheCleanerTask cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(JobResult<Void> result) {
        cleaner.scheduleNext();
    }
}
