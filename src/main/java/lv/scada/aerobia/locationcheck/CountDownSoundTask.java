/*
 * Counts down once per second, reports each remaining second to the subclass and speaks the number
 * through the SoundManager. It calls onFinish on the tick after the one that handled 1. Numbers
 * below 10 are spoken on every tick. Multiples of 10 are spoken only while no earlier announcement
 * is pending; SoundDoneCallback clears the scheduled flag that tracks this. From 10 down the task
 * holds audio focus, which it releases at the end or on cancel.
 */
package lv.scada.aerobia.locationcheck;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.audio.AudioFocusManager;
import lv.scada.aerobia.audio.FocusRequest;
import lv.scada.aerobia.audio.SoundManager;
import lv.scada.aerobia.concurrent.RepeatingTask;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.support.Language;

public abstract class CountDownSoundTask extends RepeatingTask {

	private int remaining;

	private AudioFocusManager soundHandle;
	private FocusRequest soundToken;
	final AtomicBoolean scheduled;
	private final Language language;
	private final float volume;

	public CountDownSoundTask(Handler handler, Language language, float volume, int totalSeconds) {
		super(handler, 0L, 1000L, false);

		this.remaining = totalSeconds;
		this.scheduled = new AtomicBoolean(false);
		this.language = language;
		this.volume = volume;
	}

	private void release() {
		if (soundHandle != null) {
			soundHandle.releaseFocus(soundToken);
		}

		this.onFinish();
	}

	@SuppressWarnings("IfMayBeConditional")
	@Override
	protected final void onTick() {
		// Zero is handled without an announcement and without rescheduling, which ends the
		// repetition.
		if (remaining == 0) {
			release();
			return;
		}

		onTick(remaining);

		// Example with 25 seconds: 25 and 15 are silent, 20 and 10 are announced only if the flag
		// can be taken, and 9 down to 1 are always announced. Below 10 the flag is not touched.
		if (remaining < 10 || (remaining % 10 == 0 && scheduled.compareAndSet(false, true))) {
			if (UserSettingsStore.load().isSoundCountDownEnabled()) {
				SoundManager manager = AerobiaApplication.getSoundManager();
				if (manager != null) {
					if (remaining <= 10 && soundHandle == null) {
						soundHandle = manager.getAudioFocus();
						soundToken = soundHandle.requestFocus();
					}

					// The fifth argument is true only while no focus handle is held, which is the
					// case above 10 seconds.
					manager.playNumber(language, remaining, "CountDownTask#Sound", volume, !(soundHandle != null),
							false, new RunningCheck(this), new SoundDoneCallback(this)
					);
				} else {
					// With no manager, the flag taken just above is released so the next multiple
					// of 10 can try again.
					scheduled.set(false);
				}
			}
		}

		remaining--;
		scheduleNext();
	}

	protected abstract void onTick(int remaining);

	@Override
	protected final void onCancel() {
		if (soundHandle != null) {
			soundHandle.releaseFocus(soundToken);
		}

		SoundManager manager = AerobiaApplication.getSoundManager();
		if (manager != null) {
			manager.stopByTag("CountDownTask#Sound");
		}
	}

	protected abstract void onFinish();
}
