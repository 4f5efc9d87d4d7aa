package lv.scada.aerobia.analytics;

/**
 * Обработчик исключений потока очереди, который их игнорирует.
 */
class UncaughtHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Installed on the ga-queue thread; swallows anything, including Errors that drainQueue's
	 * Exception catch misses, and the thread still ends.
	 */
	final EventQueue queue;

	UncaughtHandler(EventQueue queue) {
		this.queue = queue;
	}

	/**
	 * Обработчик исключения.
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {}

}
