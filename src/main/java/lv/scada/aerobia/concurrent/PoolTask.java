/*
 * Callable that ForkPool submits to its executor; it runs the ParallelTask through a PoolCallback
 * inside the log context named after the thread that created the pool.
 */
package lv.scada.aerobia.concurrent;

import java.util.concurrent.Callable;

import lv.scada.aerobia.log.AerobiaLog;

class PoolTask implements Callable<Void> {
	final ForkPool pool;

	private final ParallelTask task;

	PoolTask(ForkPool pool, ParallelTask task) {
		this.pool = pool;
		this.task = task;
	}

	@Override
	public Void call() {
		return runTask();
	}

	public Void runTask() {
		return AerobiaLog.runInContext(pool.ownerThread, new PoolCallback(this, task));
	}
}
