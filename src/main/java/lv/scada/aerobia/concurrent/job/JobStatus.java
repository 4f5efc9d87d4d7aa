/*
 * Outcome kinds that ListenedJob.executeJob assigns to each JobResult.
 */
package lv.scada.aerobia.concurrent.job;

public enum JobStatus {
	Ok, Timeouted, Canceled, Error
}
