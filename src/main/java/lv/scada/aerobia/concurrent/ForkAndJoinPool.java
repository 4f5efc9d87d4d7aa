package lv.scada.aerobia.concurrent;

import static lv.scada.aerobia.log.AerobiaLog.info;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public final class ForkAndJoinPool implements TaskPool {
	private final ExecutorService executor;
	private final BlockingQueue<Future<Void>> pending;

	/**
	 * Name of the creating thread, used as the log context for every worker task.
	 */
	final String ownerThread;

	ForkAndJoinPool(ExecutorService executor) {
		ownerThread = Thread.currentThread().getName();
		this.executor = executor;
		pending = new LinkedBlockingQueue<Future<Void>>();
		info("Parallel.ForkAndJoinPool", "Create task pool");
	}

	/**
	 * Blocks until every queued future, including ones submitted by running tasks, has completed.
	 */
	public void awaitAll() throws InterruptedException, ExecutionException {
		// organize join by submit special future object with
		// done status
		info("Parallel.ForkAndJoinPool", "Wait for all tasks to finish");
		// The sentinel goes after all futures queued so far, so it is taken only once they are
		// processed.
		pending.add(doneFuture);
		// after that take one pending future - that is
		// hint done future - if other future object is
		// found - process it otherwise all object in queue will
		// be done and done future was pushed - all is done
		while (true) {
			// Futures added while waiting land behind the sentinel and keep the loop running.
			Future<Void> future = pending.take();
			// Blocks until this task finishes; the first task failure is rethrown as
			// ExecutionException and ends the wait.
			future.get();
			// An empty queue means the sentinel and everything before it have been taken.
			if (pending.isEmpty())
				break;
		}
	}

	/**
	 * Submit new task to execute in future
	 * 
	 * @param task
	 *            - Task for execution
	 */
	public void submit(ParallelTask task) {
		Future<Void> future = executor.submit(new ForkAndJoinTask(this, task));
		pending.add(future);
	}

	/**
	 * Finish awaiting all tasks and shutdown executor after
	 * 
	 * @throws ExecutionException
	 * @throws InterruptedException
	 */
	public void finish() throws InterruptedException, ExecutionException {
		awaitAll();
		shutdown();
	}

	/**
	 * Shutdown executor
	 */
	public void shutdown() {
		info("Parallel.ForkAndJoinPool", "Shutdown task pool");
		executor.shutdown();
	}

	/**
	 * Shared join sentinel; always done, so get never blocks.
	 */
	private static final Future<Void> doneFuture = new DoneFuture();

}
