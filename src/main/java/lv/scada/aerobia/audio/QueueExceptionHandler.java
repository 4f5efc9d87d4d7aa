/*
 * SoundQueue installs this as the uncaught exception handler of the sound-queue worker thread.
 */
package lv.scada.aerobia.audio;

class QueueExceptionHandler implements Thread.UncaughtExceptionHandler {

	QueueExceptionHandler(SoundQueue queue) {
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	}
}
