/*
 * Collects events on a background thread and reports their per-minute totals through an
 * EventCallback. Callers hand QueuedEvent objects to enqueue. The "ga-queue" thread runs
 * drainQueue, which merges events with equal category and action into one Counter. Once a minute
 * has passed, the next event to arrive first triggers a report of every total, and is then counted
 * in the new window.
 */
package lv.scada.aerobia.analytics;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import lv.scada.aerobia.log.AerobiaLog;

/**
 * Очередь для отправки на сервер Google Analytics в целях
 * статистики.
 */
public final class EventQueue {

	/**
	 * Matched by reference only, so an ordinary event with null fields never stops the loop.
	 */
	private final static QueuedEvent STOP_EVENT = new QueuedEvent(null, null, 0);

	private final BlockingQueue<QueuedEvent> queue;

	private final EventCallback callback;
	private final Thread thread;

	public EventQueue(EventCallback callback) {
		this.callback = callback;
		queue = new LinkedBlockingQueue<QueuedEvent>();
		CountDownLatch latch = new CountDownLatch(1);
		thread = new Thread(new QueueRunnable(this, latch), "ga-queue");
		thread.setUncaughtExceptionHandler(new UncaughtHandler(this));
		thread.start();
		try {
			// Waits until the thread is running, so isAlive in enqueue is already true when the
			// constructor returns.
			latch.await();
		} catch (InterruptedException e) {
			AerobiaLog.error("GAQueueThread", e, "start");
		}
	}

	/**
	 * Основная функция отправки событий.
	 */
	final void drainQueue() {
		try {
			long sendTime = SystemClock.uptimeMillis() + 60 * 1000;
			Map<EventKey, Counter> pendingEvents = new HashMap<EventKey, Counter>();
			for (;;) {
				QueuedEvent queuedEvent = queue.take();
				if (queuedEvent == STOP_EVENT) break;
				// Checked only when an event arrives; a quiet queue holds its totals until the
				// next event, and STOP_EVENT ends the loop without reporting them.
				if (SystemClock.uptimeMillis() > sendTime) {
					for (Map.Entry<EventKey, Counter> entry : pendingEvents.entrySet()) {
						EventKey eventKey = entry.getKey();
						callback.onEvent(eventKey.getCategory(), eventKey.getAction(), entry.getValue().getTotal());
						try {
							// Spaces out the callbacks by half a second each, so reporting ten
							// keys blocks the loop for about five seconds.
							Thread.sleep(500);
						} catch (InterruptedException ignored) {}
					}
					pendingEvents.clear();
					sendTime = SystemClock.uptimeMillis() + 60 * 1000;
				}
				EventKey eventKey = new EventKey(queuedEvent.getCategory(), queuedEvent.getAction());
				Counter counter = pendingEvents.get(eventKey);
				if (counter == null) pendingEvents.put(eventKey, new Counter(queuedEvent.getValue()));
				else counter.add(queuedEvent.getValue());
			}
		} catch (Exception e) {
			AerobiaLog.error("GAQueueThread", e, "queue");
		}
	}

	/**
	 * Предотвращает дальнейшую обработку событий в очереди.
	 */
	public final void stop() {
		enqueue(STOP_EVENT);
	}

	/**
	 * Поместить событие в очередь на отправку.
	 */
	public final void enqueue(QueuedEvent event) {
		// Once drainQueue has ended, whether by STOP_EVENT or by a logged exception, the thread is
		// dead and events are dropped.
		if (thread.isAlive()) queue.add(event);
	}

	/**
	 * Останавливает поток очереди при сборке мусора.
	 */
	@Override
	protected void finalize() throws Throwable {
		stop();
		super.finalize();
	}

}
