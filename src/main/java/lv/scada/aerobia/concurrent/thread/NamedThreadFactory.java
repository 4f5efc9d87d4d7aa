/*
 * Base ThreadFactory that names each new thread through nextThreadName and wraps its
 * uncaught-exception handler with logging.
 */
package lv.scada.aerobia.concurrent.thread;

import java.util.concurrent.ThreadFactory;

public abstract class NamedThreadFactory implements ThreadFactory {

	protected abstract String nextThreadName();

	/**
	 * Create new thread instance with custom UncaughtExceptionHandler
	 */
	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r, this.nextThreadName());
		// When no handler has been set, this returns the thread's ThreadGroup, so the group's
		// default handling still runs after logging.
		Thread.UncaughtExceptionHandler oldHandler = t.getUncaughtExceptionHandler();
		t.setUncaughtExceptionHandler(new LoggingUncaughtHandler(this, oldHandler));
		return t;
	}
}
