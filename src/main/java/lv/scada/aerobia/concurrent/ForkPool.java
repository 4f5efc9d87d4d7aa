package lv.scada.aerobia.concurrent;

import static lv.scada.aerobia.log.AerobiaLog.info;

import java.util.concurrent.ExecutorService;

/**
* Pool implementation that execute received tasks in own threads.
* 
*/
public final class ForkPool implements TaskPool {
	/**
	 * Creating thread's name, used as the log context for every submitted task.
	 */
	final String ownerThread;

	private final ExecutorService executor;

	ForkPool(ExecutorService executor) {
		ownerThread = Thread.currentThread().getName();
		this.executor = executor;
		info("Parallel.ForkPool", "Create task pool");
	}

	/**
	 * Shutdown executor
	 */
	public void shutdown() {
		info("Parallel.ForkPool", "Shutdown task pool");
		executor.shutdown();
	}
	/**
	 * Submit new task to execute in future
	 * 
	 * @param task
	 *            - Task for execution
	 */

	public void submit(ParallelTask task) {
		// The returned future is dropped, so there is no join here and task exceptions stay inside
		// that future.
		executor.submit(new PoolTask(this, task));
	}

}
