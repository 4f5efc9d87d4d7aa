/*
 * Adapts SoundManager to the Player interface for the manager's queue; the interruptible flag is
 * passed on as playWithFocus's request-focus argument.
 */
package lv.scada.aerobia.audio;

import java.util.Collection;

class PlayDelegate implements Player {

	final SoundManager manager;

	PlayDelegate(final SoundManager manager) {
		this.manager = manager;
	}

	@Override
	public void play(final Collection<Integer> resourceIds, final String tag, final float volume,
	                 final boolean interruptible, final CancelToken cancelToken, final CompletionCallback callback) {
		manager.playWithFocus(resourceIds, tag, volume, interruptible, cancelToken, callback);
	}

}
