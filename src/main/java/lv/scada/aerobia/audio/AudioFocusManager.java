/*
 * Requests and abandons audio focus through one listener created with the manager. requestFocus
 * asks for transient focus on the music stream that lets other audio duck, and returns the system
 * result wrapped in a FocusRequest; releaseFocus later takes that object back.
 */
package lv.scada.aerobia.audio;

import android.media.AudioManager;

import lv.scada.aerobia.log.AerobiaLog;

/**
 * Handles audio focus
 */
public final class AudioFocusManager {

	final AudioManager audioManager;
	private final AudioManager.OnAudioFocusChangeListener focusListener;

	private AudioFocusManager(final AudioManager audioManager) {
		AerobiaLog.info("AudioFocusHandler", "create");
		this.audioManager = audioManager;
		focusListener = new AudioFocusListener(this);
	}

	public static AudioFocusManager create(final AudioManager audioManager) {
		return new AudioFocusManager(audioManager);
	}

	public FocusRequest requestFocus() {
		AerobiaLog.info("AudioFocusHandler", "request");
		final int result = audioManager.requestAudioFocus(focusListener,
		                                         AudioManager.STREAM_MUSIC,
		                                         AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		return new FocusRequest(result);
	}

	public void releaseFocus(final FocusRequest focusRequest) {
		AerobiaLog.info("AudioFocusHandler", "release");
		// Null and denied requests are ignored, and tryAcquire lets only the first release of a
		// granted request abandon focus.
		if (null != focusRequest && focusRequest.isGranted()) {
			if (focusRequest.tryAcquire()) {
				audioManager.abandonAudioFocus(focusListener);
			}
		}
	}

}
