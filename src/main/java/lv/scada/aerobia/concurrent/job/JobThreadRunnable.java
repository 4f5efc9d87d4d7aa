/*
 * Job body run on the worker thread inside the creator's log context: it releases the started
 * latch, runs execute unless the job is cancelled, and logs start and finish with the runner's
 * description. A RuntimeException is stored in the job's failure field, logged, and rethrown.
 */
package lv.scada.aerobia.concurrent.job;

import static lv.scada.aerobia.log.AerobiaLog.error;
import static lv.scada.aerobia.log.AerobiaLog.info;

import lv.scada.aerobia.log.LogTask;

class JobThreadRunnable implements LogTask<Void> {
	final JobThreadCallable owner;

	JobThreadRunnable(JobThreadCallable owner) {
		this.owner = owner;
	}

	@Override
	public Void call() {
		return runProxy();
	}

	public Void runProxy() {
		info("JobThread", "Start thread-proxy <" + owner.job.runner.describe() + "> for job <" + owner.job.getName2() + ">");
		try {
			// Counting down before the cancel check means anything waiting on started is released
			// even when execute is skipped.
			owner.job.started.countDown();
			if (!owner.job.isCanceled()) {
				owner.job.execute();
			}
		} catch (RuntimeException ex) {
			owner.job.failure = ex;
			if (owner.job.isCanceled()) {
				error("JobThread", ex, "Exception in canceled thread-proxy <" + owner.job.runner.describe() + "> for job <" + owner.job.getName2() + ">");
			} else {
				error("JobThread", ex, "Exception in thread-proxy <" + owner.job.runner.describe() + "> for job <" + owner.job.getName2() + ">");
			}
			// Rethrowing lets the FutureTask capture the exception, or lets the thread's uncaught
			// handler see it when the job runs on its own thread.
			throw ex;
		} finally {
			// Finish is logged on both the normal and the exception path; the message differs only
			// by whether the job was cancelled.
			if (owner.job.isCanceled()) {
				info("JobThread", "Finish canceled thread-proxy <" + owner.job.runner.describe() + "> for job <" + owner.job.getName2() + ">");
			} else {
				info("JobThread", "Finish thread-proxy <" + owner.job.runner.describe() + "> for job <" + owner.job.getName2() + ">");
			}
		}
		return null;
	}
}
