package lv.scada.aerobia.concurrent;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Future that is always done and never cancellable; get returns null at once. awaitAll queues it
 * as a join marker.
 */
class DoneFuture implements Future {
	/**
	 * Returns null - implementation of simulated doneFuture object
	 */
	public Void getResult() {
		return null;
	}

	/**
	 * Returns null - implementation of simulated doneFuture object
	 */
	public Void getResultTimed(long timeout, TimeUnit unit) {
		return null;
	}

	/**
	 * Does nothing - is done future - cannot cancel execution
	 */
	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		return false;
	}

	/**
	 * Returns result - null
	 */
	@Override
	public Object get() {
		return getResult();
	}

	/**
	 * Returns result - null
	 */
	@Override
	public Object get(long timeout, TimeUnit unit) {
		// The timeout is ignored because the result is always available.
		return getResultTimed(timeout, unit);
	}

	/**
	 * Returns false - is done future - cannot cancel execution
	 */
	@Override
	public boolean isCancelled() {
		return false;
	}

	/**
	 * Returns result - true - simulated done - background execution not needed
	 */
	@Override
	public boolean isDone() {
		return true;
	}
}
