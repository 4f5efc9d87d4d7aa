/*
 * ListenedJob base whose runners come from one static JobScheduler shared by every background job,
 * backed by a thread-reusing pool with "job"-prefixed thread names; cancelAll shuts that pool down
 * with shutdownNow.
 */
package lv.scada.aerobia.concurrent.job;

import lv.scada.aerobia.concurrent.thread.PrefixedThreadFactory;

public abstract class BackgroundJob<T> extends ListenedJob<T> {
	public BackgroundJob(String name) {
		this(name, null);
	}

	protected BackgroundJob(String name, JobListener<T> listener) {
		super(name, listener);
	}

	public static void cancelAll() {
		scheduler.cancelAll();
	}

	private static final JobScheduler scheduler = new JobScheduler(new PrefixedThreadFactory("job"), true);

	@Override
	protected final JobRunner createRunner() {
		return scheduler.createRunner(this);
	}
}
