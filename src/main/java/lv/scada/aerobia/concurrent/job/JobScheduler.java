/*
 * Chooses how jobs run: with reuseThreads it keeps one BindingThreadPool and hands out
 * FutureTaskRunners; otherwise each job gets a ThreadRunner with a thread of its own. cancelAll
 * interrupts pooled jobs through shutdownNow, after which the pool accepts no new jobs, and it
 * does nothing in per-thread mode.
 */
package lv.scada.aerobia.concurrent.job;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public class JobScheduler {

	public JobScheduler(ThreadFactory threadFactory, boolean reuseThreads) {
		this.threadFactory = threadFactory;
		this.executor = reuseThreads ? new BindingThreadPool(threadFactory) : null;
	}

	public JobRunner createRunner(Job<?> job) {
		return executor != null ? new FutureTaskRunner(executor, job) : new ThreadRunner(threadFactory, job);
	}
	
	public void cancelAll(){
		if(executor != null){
			executor.shutdownNow();
		}
	}

	private final ExecutorService executor;
	private final ThreadFactory threadFactory;
}
