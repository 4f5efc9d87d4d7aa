package lv.scada.aerobia.concurrent.job;

import lv.scada.aerobia.concurrent.context2.ScopeCallable;
import lv.scada.aerobia.log.AerobiaLog;

class JobThreadCallable implements ScopeCallable {
	final Job job;

	JobThreadCallable(Job job) {
		this.job = job;
	}

	@Override
	public Void call() {
		return runThread();
	}

	public Void runThread() {
		// Switches logging to the job creator's context before running.
		return AerobiaLog.runInContext(job.threadName, new JobThreadRunnable(this));
	}
}
