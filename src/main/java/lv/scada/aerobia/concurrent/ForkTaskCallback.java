/*
 * Log-context body for ForkAndJoinTask: executes the wrapped ParallelTask with the owning pool, so
 * the task can submit further tasks, and returns null.
 */
package lv.scada.aerobia.concurrent;

import lv.scada.aerobia.log.LogTask;

class ForkTaskCallback implements LogTask<Void> {
	final ForkAndJoinTask owner;

	private final ParallelTask task;

	ForkTaskCallback(ForkAndJoinTask owner, ParallelTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public Void call() {
		task.execute(owner.pool);
		return null;
	}

}
