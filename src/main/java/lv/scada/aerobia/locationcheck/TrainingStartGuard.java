/*
 * Repeating task set up with 30000 ms timings. Each tick starts a LocationCountTask job and passes
 * it the guard itself. The guard carries the context, the delay, an attempt counter starting at 1
 * and the volume, stored as threshold, as package-visible fields. Cancelling stops the
 * ReminderCenter sound.
 */
package lv.scada.aerobia.locationcheck;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicInteger;

import lv.scada.aerobia.ReminderCenter;
import lv.scada.aerobia.concurrent.RepeatingTask;

public class TrainingStartGuard extends RepeatingTask {

	final Context context;
	final long delay;
	final AtomicInteger attempts;
	final float threshold;

	public TrainingStartGuard(Handler handler, float volume, Context context, long delay) {
		super(handler, 30000L, 30000L, false);

		this.context = context;
		this.delay = delay;
		this.attempts = new AtomicInteger(1);
		this.threshold = volume;
	}

	@Override
	protected void onTick() {
		LocationCountTask job = new LocationCountTask(this, "TrainingStartGuardTask");
		job.start();
	}

	@Override
	protected final void onCancel() {
		ReminderCenter.stopSound();
	}
}
