/*
 * Body of the sound-queue thread. It lowers its own priority to background and releases the
 * constructor waiting on the start latch, then runs the queue's play loop until that loop returns.
 */
package lv.scada.aerobia.audio;

import android.os.Process;

import java.util.concurrent.CountDownLatch;

class QueueWorker implements Runnable {
	final SoundQueue queue;
	private final CountDownLatch startLatch;

	QueueWorker(SoundQueue queue, CountDownLatch startLatch) {
		this.queue = queue;
		this.startLatch = startLatch;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		startLatch.countDown();

		queue.runLoop();
	}
}
