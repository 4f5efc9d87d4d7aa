/*
 * Counts down a fixed number of cycles at the given delay. Each cycle passes the remaining count
 * to the subclass and plays the ReminderCenter sound at the stored volume. At zero it calls
 * onFinish without rescheduling, and cancelling stops the sound.
 */
package lv.scada.aerobia.locationcheck;

import android.os.Handler;

import lv.scada.aerobia.ReminderCenter;
import lv.scada.aerobia.concurrent.RepeatingTask;

/**
 * Пиликалка
 * Считает, выдаёт информацию о ходе обратного отсчета
 * и заканчивает вычисления по достижению нуля
 */
public abstract class CountDownTask extends RepeatingTask {

	private int remaining;
	private final float volume;

	public CountDownTask(Handler handler, float volume, long delayMillis, int totalCycles) {
		super(handler, 0L, delayMillis, false);

		this.remaining = totalCycles;
		this.volume = volume;
	}

	private void finish() {
		this.onFinish();
	}

	@Override
	protected final void onTick() {
		if (remaining == 0) {
			finish();
			return;
		}

		onTick(remaining);

		ReminderCenter.getInstance().playSound(volume);

		remaining--;
		scheduleNext();

	}

	protected abstract void onTick(int remaining);

	@Override
	protected final void onCancel() {
		ReminderCenter.stopSound();
	}

	protected abstract void onFinish();
}
