/*
 * Receives focus changes for the focus AudioFocusManager requests; each change is logged, and only
 * a permanent loss leads to any further action.
 */
package lv.scada.aerobia.audio;

import android.media.AudioManager;

import lv.scada.aerobia.log.AerobiaLog;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final AudioFocusManager manager;

	AudioFocusListener(final AudioFocusManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAudioFocusChange(final int focusChange) {
		AerobiaLog.info("AudioFocusHandler", "Audio focus change: " + focusChange);
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				break;
			case AudioManager.AUDIOFOCUS_GAIN:
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				// Abandons focus with this listener, the same instance the manager registered when
				// it requested focus, so focus is given up for good.
				manager.audioManager.abandonAudioFocus(this);
				break;
		}
	}

}
