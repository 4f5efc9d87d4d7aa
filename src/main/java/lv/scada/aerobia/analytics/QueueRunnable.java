/*
 * Runs EventQueue's draining loop at background priority, releasing the constructor's latch before
 * draining starts.
 */
package lv.scada.aerobia.analytics;

import android.os.Process;

import java.util.concurrent.CountDownLatch;

/**
 * Поток для отправки на сервер Google Analytics в целях
 * статистики.
 */
class QueueRunnable implements Runnable {

	final EventQueue queue;

	private final CountDownLatch started;

	QueueRunnable(EventQueue queue, CountDownLatch started) {
		this.queue = queue;
		this.started = started;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		// Must precede drainQueue, which blocks until STOP_EVENT.
		started.countDown();
		queue.drainQueue();
	}

}
