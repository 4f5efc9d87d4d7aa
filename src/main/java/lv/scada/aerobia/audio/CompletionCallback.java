package lv.scada.aerobia.audio;

/**
 * Callback called when the playback is complete.
 */
public interface CompletionCallback {

	/**
	 * interrupted is true only when the playback was stopped by tag.
	 */
	void onFinished(boolean interrupted);

}
