/*
 * Scope body run by Job.run; it re-enters the log context of the thread that constructed the job
 * and continues in JobThreadRunnable.
 */
package lv.scada.aerobia.concurrent.job;

import lv.scada.aerobia.context2.ScopeBody;
import lv.scada.aerobia.log.AerobiaLog;

class JobThreadCallable implements ScopeBody<Void> {
	final Job job;

	JobThreadCallable(Job job) {
		this.job = job;
	}

	@Override
	public Void call() {
		return runThread();
	}

	public Void runThread() {
		return AerobiaLog.runInContext(job.threadName, new JobThreadRunnable(this));
	}
}
