/*
 * Logs MediaPlayer errors for a tagged sequence; returning false tells MediaPlayer the error was
 * not handled, so it then calls the completion listener, which advances or ends the sequence.
 */
package lv.scada.aerobia.audio;

import android.media.MediaPlayer;

import lv.scada.aerobia.log.AerobiaLog;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

	final PlaybackCompletionListener completionListener;
	private final String tag;

	PlaybackErrorListener(final PlaybackCompletionListener completionListener, final String tag) {
		this.completionListener = completionListener;
		this.tag = tag;
	}

	@Override
	public boolean onError(final MediaPlayer mediaPlayer, final int error, final int extra) {
		AerobiaLog.error("SoundManager", "Error: " + error + "; tag: " + tag);
		return false;
	}

}
