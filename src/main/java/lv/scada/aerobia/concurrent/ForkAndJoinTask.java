/*
 * Callable that ForkAndJoinPool submits to its executor; it runs the ParallelTask inside the log
 * context named after the thread that created the pool.
 */
package lv.scada.aerobia.concurrent;

import java.util.concurrent.Callable;

import lv.scada.aerobia.log.AerobiaLog;

class ForkAndJoinTask implements Callable<Void> {
	final ForkAndJoinPool pool;

	private final ParallelTask task;

	ForkAndJoinTask(ForkAndJoinPool pool, ParallelTask task) {
		this.pool = pool;
		this.task = task;
	}

	@Override
	public Void call() {
		return runTask();
	}

	public Void runTask() {
		return AerobiaLog.runInContext(pool.ownerThread, new ForkTaskCallback(this, task));
	}
}
