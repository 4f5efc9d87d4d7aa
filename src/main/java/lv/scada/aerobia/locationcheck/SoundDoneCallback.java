/*
 * When a spoken number finishes, clears the countdown's scheduled flag, so the next multiple of 10
 * may be announced.
 */
package lv.scada.aerobia.locationcheck;

import lv.scada.aerobia.audio.CompletionCallback;

class SoundDoneCallback implements CompletionCallback {
	final CountDownSoundTask task;

	SoundDoneCallback(CountDownSoundTask task) {
		this.task = task;
	}

	@Override
	public void onFinished(boolean success) {
		task.scheduled.set(false);
	}
}
