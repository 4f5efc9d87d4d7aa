/*
 * Plays queued sound requests one at a time on a dedicated background thread. Callers enqueue
 * PlayRequests, and the worker takes each one and hands it to the Player. It then waits on a latch
 * that LatchCallback counts down when playback finishes, checking once a second so QueueTrimmer
 * can drop surplus requests, and pauses 500 ms before the next request. The constructor blocks
 * until the worker thread has started. One shared STOP_SENTINEL request ends the loop, whether it
 * is taken directly or found while trimming.
 */
package lv.scada.aerobia.audio;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lv.scada.aerobia.log.AerobiaLog;

public class SoundQueue {
	private static final String TAG = "SoundQueueThread";

	final BlockingQueue<PlayRequest> queue;
	/**
	 * Recognised by identity only and never passed to the player.
	 */
	static final PlayRequest STOP_SENTINEL = new PlayRequest(null, null, 0.f, false, null, null);
	final int capacity;

	private final Player player;
	private final Thread thread;

	public SoundQueue(Player player, int songCapacity) {
		this.player = player;
		this.queue = new LinkedBlockingQueue<PlayRequest>();
		this.capacity = songCapacity;

		final CountDownLatch startSignal = new CountDownLatch(1);
		this.thread = new Thread(new QueueWorker(this, startSignal), "sound-queue");
		this.thread.setUncaughtExceptionHandler(new QueueExceptionHandler(this));

		this.thread.start();

		try {
			// If interrupted while waiting, the constructor only logs and returns, possibly before
			// the worker has counted down.
			startSignal.await();
		} catch (InterruptedException e) {
			AerobiaLog.error(TAG, e, "start");
		}
	}

	@SuppressWarnings("IfMayBeConditional")
	private void playItem(PlayRequest cmd, Trimmer trimmer) throws StopSignalException {
		CompletionCallback callback = cmd.getCallback();
		CountDownLatch stopReceived = new CountDownLatch(1);

		player.play(cmd.getResourceIds(), cmd.getTag(), cmd.getVolume(), cmd.getInterruptible(),
				cmd.getCancelToken(), new LatchCallback(this, stopReceived, callback));

		int counter = 0;

		do {
			boolean cprJobDone = false;
			try {
				cprJobDone = stopReceived.await(1, TimeUnit.SECONDS);
			} catch (InterruptedException ignored) {
			}

			// Trimming runs after every one-second slice, whether or not playback has finished.
			trimmer.trim();

			// Caps the wait at 45 passes. At one second per slice, a callback that never fires
			// holds the worker for about 45 seconds before the next request.
			if (++counter >= 45) {
				AerobiaLog.error(TAG, "Terminate waiting after 45 seconds: " + cmd.getTag());
				break;
			}

			if (cprJobDone) {
				break;
			}
		} while (true);
	}
	/**
	 * Ends on a sentinel taken here, on StopSignalException from trimming, or after logging any
	 * other exception. Once the thread has ended, enqueue drops new requests.
	 */
	final void runLoop() {
		Trimmer trimmer = new QueueTrimmer(this);
		try {
			do {
				PlayRequest cmd = this.queue.take();
				if (cmd == STOP_SENTINEL) {
					break;
				}

				playItem(cmd, trimmer);

				try {
					Thread.sleep(500);
				} catch (InterruptedException ignored) {
				}
			} while (true);
		} catch (StopSignalException ignored) {
		} catch (Exception e) {
			AerobiaLog.error(TAG, e, "queue");
		}
	}

	public final void stop() {
		enqueue(STOP_SENTINEL);
	}

	/**
	 * Requests that arrive after the worker thread has died are dropped silently, and so is the
	 * sentinel sent by stop.
	 */
	public final void enqueue(PlayRequest command) {
		if (this.thread.isAlive()) {
			this.queue.add(command);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		stop();

		super.finalize();
	}
}
