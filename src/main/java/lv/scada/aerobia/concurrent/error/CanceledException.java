package lv.scada.aerobia.concurrent.error;

/**
 * Checked exception; ListenedJob maps it to JobStatus.Canceled.
 */
public final class CanceledException extends Exception {
	public CanceledException() {
		super();
	}
}
