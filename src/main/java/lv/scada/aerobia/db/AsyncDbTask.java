/*
 * Runs a database function in the background and delivers the result through deliver.
 */
package lv.scada.aerobia.db;

import lv.scada.aerobia.concurrent.job.JobResult;

public interface AsyncDbTask<R> extends DbFunction<R> {

	public void deliver(JobResult<R> result);
}
