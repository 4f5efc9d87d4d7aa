/*
 * Wraps one focus request's result code with a flag that ensures a granted focus is abandoned at
 * most once.
 */
package lv.scada.aerobia.audio;

import android.media.AudioManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class FocusRequest {

	private final int focusResult;

	private final AtomicBoolean acquired = new AtomicBoolean(false);

	FocusRequest(final int focusResult) {
		this.focusResult = focusResult;
	}

	/**
	 * compareAndSet succeeds for the first caller only.
	 */
	final boolean tryAcquire() {
		return acquired.compareAndSet(false, true);
	}

	public boolean isGranted() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == focusResult;
	}

}
