/*
 * Repeating task whose every tick starts a cache-cleaning job; that job's callback asks this task
 * for its next tick once the job finishes.
 */
package lv.scada.aerobia;

import android.os.Handler;

import lv.scada.aerobia.concurrent.RepeatingTask;

class CacheCleanerTask extends RepeatingTask {

    public CacheCleanerTask(Handler handler, long interval) {
        super(handler, 0, interval, false);
    }

    @Override
    protected void onTick() {
        CacheCleanJob job = new CacheCleanJob(
                this,
                "Cache cleaner", new CacheCleanerCallback(this));
        job.start();
    }

    @Override
    protected void onCancel() {
    }
}
