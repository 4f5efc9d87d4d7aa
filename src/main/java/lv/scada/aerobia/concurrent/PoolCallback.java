/*
 * Log-context body for PoolTask: executes the wrapped ParallelTask with the task's ForkPool, so
 * the body can submit more work.
 */
package lv.scada.aerobia.concurrent;

import lv.scada.aerobia.log.LogTask;

class PoolCallback implements LogTask<Void> {
	final PoolTask task;

	private final ParallelTask body;

	PoolCallback(PoolTask task, ParallelTask body) {
		this.task = task;
		this.body = body;
	}

	@Override
	public Void call() {
		body.execute(task.pool);
		return null;
	}
}
