/*
 * Raw-typed BackgroundJob for work with no result and no tracker: compute delegates to doWork
 * through executeWork and yields null, so executeJob skips tracker start and stop and a successful
 * run produces an Ok result with null data.
 */
package lv.scada.aerobia.concurrent.job;

import lv.scada.aerobia.context.Tracker;

public abstract class SimpleJob extends BackgroundJob {
	protected SimpleJob(String name) {
		super(name);
	}

	protected SimpleJob(String name, JobListener listener) {
		super(name, listener);
	}

	@Override
	public final Tracker createTracker() {
		return null;
	}

	protected abstract void doWork() throws InterruptedException;

	protected final Void executeWork(Tracker tracker) throws InterruptedException {
		doWork();
		return null;
	}

	@Override
	protected Object compute(Tracker tracker) throws InterruptedException {
		return executeWork(tracker);
	}
}
