/*
 * Wraps a caller's completion callback so audio focus is released first when a played sequence
 * finishes; then the wrapped callback, if present, learns whether playback was interrupted.
 */
package lv.scada.aerobia.audio;

class FocusReleaseListener implements CompletionCallback {

	final SoundManager manager;
	private final FocusRequest focusRequest;
	private final CompletionCallback callback;

	FocusReleaseListener(final SoundManager manager,
	                     final FocusRequest focusRequest, final CompletionCallback callback) {
		this.manager = manager;
		this.focusRequest = focusRequest;
		this.callback = callback;
	}

	@Override
	public void onFinished(final boolean interrupted) {
		manager.audioFocus.releaseFocus(focusRequest);
		if (null != callback) {
			callback.onFinished(interrupted);
		}
	}

}
