/*
 * Logs an uncaught exception under the factory's class with the thread's name, then passes it to
 * the handler the thread had before, if any, so that earlier handling still runs.
 */
package lv.scada.aerobia.concurrent.thread;

import static lv.scada.aerobia.log.AerobiaLog.error;

class LoggingUncaughtHandler implements Thread.UncaughtExceptionHandler {
	final NamedThreadFactory factory;

	private final Thread.UncaughtExceptionHandler previous;

	LoggingUncaughtHandler(NamedThreadFactory factory, Thread.UncaughtExceptionHandler previous) {
		this.factory = factory;
		this.previous = previous;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		error(factory.getClass(), e, "Uncaught exception: " + t.getName());
		if (previous != null)
			previous.uncaughtException(t, e);
	}
}
