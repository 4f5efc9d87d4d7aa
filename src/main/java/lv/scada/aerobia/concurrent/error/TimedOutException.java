package lv.scada.aerobia.concurrent.error;

/**
 * Checked exception; ListenedJob maps it to JobStatus.Timeouted.
 */
public final class TimedOutException extends Exception {
	public TimedOutException() {
		super();
	}
}
