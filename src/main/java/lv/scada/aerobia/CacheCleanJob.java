/*
 * Background job that prunes cache files through the application's cache manager and then removes
 * expired trainings; if no cache manager exists, only the trainings step runs.
 */
package lv.scada.aerobia;

import lv.scada.aerobia.cache.CacheManager;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.SimpleJob;

class CacheCleanJob extends SimpleJob {
    final CacheCleanerTask cleaner;

    CacheCleanJob(CacheCleanerTask cleaner, String name, JobListener jobListener) {
        super(name, jobListener);
        this.cleaner = cleaner;
    }

    @Override
    protected void doWork() {
        CacheManager cacheManager = AerobiaApplication.getCacheManager();
        if (cacheManager != null) {
            cacheManager.clean();
        }
        AerobiaLifecycle.removeExpiredTrainings();
    }
}
