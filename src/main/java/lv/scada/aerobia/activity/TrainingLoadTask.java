/*
 * Background job that blocks until TrainingViewActivity.fetchResult returns non-null stats for the
 * given training id, then hands them to the job listener.
 */
package lv.scada.aerobia.activity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lv.scada.aerobia.concurrent.job.BackgroundJob;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.model.TrainingStats;

class TrainingLoadTask extends BackgroundJob<TrainingStats> {
	private final long trainingId;
	private final CountDownLatch latch;

	protected TrainingLoadTask(final long trainingIdParam, final CountDownLatch latchParam, final JobListener<TrainingStats> callback) {
		super("Waining training stop", callback);
		this.trainingId = trainingIdParam;
		this.latch = latchParam;
	}

    @Override
    protected TrainingStats compute(final Tracker tracker) {

    	TrainingStats data = null;
		do {
    		data = TrainingViewActivity.fetchResult(this.trainingId);
    		if (data == null) {
    			try {
    				// Waits at most one second between attempts; a countdown ends the wait early,
    				// and once the latch is at zero every await returns at once. An interrupt is
    				// caught and polling continues.
    				this.latch.await(1, TimeUnit.SECONDS);
    			} catch (final InterruptedException e) {
    			}
    		}
    	} while (data == null);

		return data;
    }

    @Override
	public Tracker createTracker() {
	    return null;
    }
}
