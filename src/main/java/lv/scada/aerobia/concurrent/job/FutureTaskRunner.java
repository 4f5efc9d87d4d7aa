/*
 * JobRunner that wraps the job in a FutureTask with a null result and hands it to the shared
 * executor; describe reports the future's class name with this runner's hash after start, and null
 * before.
 */
package lv.scada.aerobia.concurrent.job;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

class FutureTaskRunner implements JobRunner {
	private final Job<?> job;
	private final ExecutorService executor;

	private FutureTask<?> future;

	public FutureTaskRunner(ExecutorService executor, Job<?> job) {
		this.executor = executor;
		this.job = job;
	}

	@Override
	public void start() {
		future = new FutureTask<Object>(job, null);
		executor.execute(future);
	}

	@Override
	public String describe() {
		return future == null ? null : (future.getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()));
	}
}
