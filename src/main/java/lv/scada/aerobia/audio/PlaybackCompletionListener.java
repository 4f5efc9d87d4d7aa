/*
 * Plays a sequence of clips one MediaPlayer at a time, with one listener instance per sequence.
 * startPlayer registers each player in SoundManager.activePlayers and starts it; when that player
 * ends, onCompletion releases and unregisters it, then starts the next clip or reports the end to
 * the callback. The per-player PlaybackState lets stopByTag and the cancel token cut the sequence
 * short.
 */
package lv.scada.aerobia.audio;

import android.media.MediaPlayer;

import java.util.Iterator;

import lv.scada.aerobia.log.AerobiaLog;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final SoundManager manager;
	private final CancelToken cancelToken;
	/**
	 * Shared with playCollection, which has already taken the first id, so this yields only the
	 * remaining clips.
	 */
	private final Iterator resourceIterator;
	private final String tag;
	private final CompletionCallback callback;
	private final float volume;
	private final MediaPlayer.OnErrorListener errorListener;

	PlaybackCompletionListener(final SoundManager manager, final CancelToken cancelToken,
	                           final Iterator resourceIterator, final String tag,
	                           final CompletionCallback callback, final float volume) {
		this.manager = manager;
		this.cancelToken = cancelToken;
		this.resourceIterator = resourceIterator;
		this.tag = tag;
		this.callback = callback;
		this.volume = volume;
		this.errorListener = new PlaybackErrorListener(this, tag);
	}

	public void startPlayer(final MediaPlayer mediaPlayer) {
		// Registering before start lets stopByTag reach the player; the listeners are set before
		// start so they are in place when playback ends.
		manager.activePlayers.put(mediaPlayer, new PlaybackState(tag));
		mediaPlayer.setVolume(volume, volume);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(errorListener);
		mediaPlayer.start();
		if (manager.activePlayers.get(mediaPlayer).isCompleted()) {
			// the player may have been stopped by tag after it was added
			// to the active players collection and before it was started
			manager.stopPlayer(mediaPlayer);
		}
	}

	@Override
	public void onCompletion(final MediaPlayer mediaPlayer) {
		mediaPlayer.release();
		// Only stopByTag marks a state completed, so this tells whether the clip was stopped
		// rather than played out.
		final boolean interrupted = manager.activePlayers.remove(mediaPlayer).isCompleted();
		if (!interrupted && !cancelToken.isCancelled() && resourceIterator.hasNext()) {
			final MediaPlayer next = MediaPlayer.create(manager.context,
			                                            ((Integer) resourceIterator.next()).intValue());
			if (null != next) {
				startPlayer(next);
			}
			else {
				AerobiaLog.error("SoundManager", "Unable to create MediaPlayer instance: " + tag);
				if (null != callback) {
					callback.onFinished(interrupted);
				}
			}
		}
		else {
			AerobiaLog.info("SoundManager", "Complete: " + tag);
			if (null != callback) {
				callback.onFinished(interrupted);
			}
		}
	}

}
