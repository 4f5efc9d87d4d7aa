/*
 * JobRunner that creates and starts a new thread from the factory for each job; describe returns
 * the thread's toString after start and null before.
 */
package lv.scada.aerobia.concurrent.job;

import java.util.concurrent.ThreadFactory;

class ThreadRunner implements JobRunner {
	private final Job<?> job;
	private final ThreadFactory factory;

	private Thread thread;

	public ThreadRunner(ThreadFactory factory, Job<?> job) {
		this.factory = factory;
		this.job = job;
	}

	@Override
	public void start() {
		thread = factory.newThread(job);
		thread.start();
	}

	@Override
	public String describe() {
		return thread == null ? null : thread.toString();
	}
}
