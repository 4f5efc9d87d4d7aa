/*
 * Single playback entry point; PlayDelegate implements it by forwarding to SoundManager.
 */
package lv.scada.aerobia.audio;

import java.util.Collection;

public interface Player {

	void play(Collection<Integer> resourceIds, String tag, float volume,
	          boolean interruptible, CancelToken cancelToken, CompletionCallback callback);

}
