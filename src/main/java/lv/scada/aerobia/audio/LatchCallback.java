/*
 * Wraps a caller's completion callback so the sound queue worker waiting on the latch is released.
 * Each onFinished counts the latch down first, then forwards the success flag to the callback if
 * one was given.
 */
package lv.scada.aerobia.audio;

import java.util.concurrent.CountDownLatch;

class LatchCallback implements CompletionCallback {
	final SoundQueue queue;
	private final CompletionCallback callback;
	private final CountDownLatch latch;

	LatchCallback(SoundQueue queue, CountDownLatch latch, CompletionCallback callback) {
		this.queue = queue;
		this.latch = latch;
		this.callback = callback;
	}

	@Override
	public void onFinished(boolean success) {
		this.latch.countDown();

		if (callback != null) {
			callback.onFinished(success);
		}
	}
}
