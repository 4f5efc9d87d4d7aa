/*
 * Callbacks that ListenedJob invokes on the job thread before and after computing.
 */
package lv.scada.aerobia.concurrent.job;

public interface JobListener<T> {
	void onStart();
	void onFinish(JobResult<T> result);
}
