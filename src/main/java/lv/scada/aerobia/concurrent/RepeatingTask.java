/*
 * Posts a tick to an Android Handler after an initial delay; a repeating tick calls scheduleNext
 * after each onTick to post itself again after the interval, while a one-shot tick runs once.
 * cancel sets the flag, calls onCancel and removes any posted tick under the object lock, and
 * scheduleNext checks that flag under the same lock, so a cancelled task is not posted again.
 */
package lv.scada.aerobia.concurrent;

import static lv.scada.aerobia.log.AerobiaLog.error;
import static lv.scada.aerobia.log.AerobiaLog.info;

import android.os.Handler;

public abstract class RepeatingTask {
	private final Handler handler;

	private final long interval;

	private boolean cancelled = false;

	public RepeatingTask(Handler handler, long start, long interval, boolean repeating) {
		this.handler = handler;
		this.interval = interval;
		tick = repeating ? new RepeatingTick(this) : new OneShotTick(this);
		handler.postDelayed(tick, start);
	}

	protected abstract void onTick();

	protected abstract void onCancel();

	public final long getInterval() {
		return interval;
	}

	public final synchronized void cancel() {
		info(getClass(), "Cancel");
		cancelled = true;
		onCancel();
		handler.removeCallbacks(tick);
	}

	public final synchronized boolean isCancelled() {
		return cancelled;
	}

	public final synchronized void scheduleNext() {
		if (cancelled)
			return;
		info(getClass(), "Schedule next: " + interval);
		// postDelayed returns false when the handler's looper is exiting; the failure is only
		// logged, and no further tick is posted.
		if (!handler.postDelayed(tick, interval)) {
			error(getClass(), "Failed schedule next");
		}
	}

	private final Runnable tick;
}
