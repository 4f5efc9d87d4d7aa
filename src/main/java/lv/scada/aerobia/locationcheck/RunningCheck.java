/*
 * Cancel token for countdown sounds. It reports cancelled exactly when the owning countdown task
 * is cancelled.
 */
package lv.scada.aerobia.locationcheck;

import lv.scada.aerobia.audio.CancelToken;

class RunningCheck implements CancelToken {
	final CountDownSoundTask task;

	RunningCheck(CountDownSoundTask task) {
		this.task = task;
	}

	@Override
	public boolean isCancelled() {
		return task.isCancelled();
	}
}
