/*
 * Bundles the arguments of one queued playback: clip resource ids in iteration order, tag, volume,
 * interruptible flag, cancel token and completion callback, all read back through getters.
 */
package lv.scada.aerobia.audio;

import java.util.Collection;

public class PlayRequest {

	private final Collection<Integer> resourceIds;
	private final String tag;
	private final float volume;
	/**
	 * SoundManager.enqueueCollection fills this from its requestFocus argument, so it carries
	 * whether focus should be requested.
	 */
	private boolean interruptible;
	private final CancelToken cancelToken;
	private final CompletionCallback callback;

	public PlayRequest(final Collection<Integer> resourceIds, final String tag,
	                   final float volume, final boolean interruptible,
	                   final CancelToken cancelToken, final CompletionCallback callback) {
		this.resourceIds = resourceIds;
		this.tag = tag;
		this.volume = volume;
		this.interruptible = interruptible;
		this.cancelToken = cancelToken;
		this.callback = callback;
	}

	public Collection<Integer> getResourceIds() {
		return resourceIds;
	}

	public String getTag() {
		return tag;
	}

	public float getVolume() {
		return volume;
	}

	public boolean getInterruptible() {
		return interruptible;
	}

	public CancelToken getCancelToken() {
		return cancelToken;
	}

	public CompletionCallback getCallback() {
		return callback;
	}

}
