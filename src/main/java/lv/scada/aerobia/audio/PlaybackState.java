/*
 * Per-player record of the sequence tag and of whether stopByTag has marked the player stopped;
 * PlaybackCompletionListener reads it.
 */
package lv.scada.aerobia.audio;

class PlaybackState {

	private final String tag;
	private boolean completed;

	public PlaybackState(final String tag) {
		this.tag = tag;
		this.completed = false;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void markCompleted() {
		completed = true;
	}

	public String getTag() {
		return tag;
	}
}
