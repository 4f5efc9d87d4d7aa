/*
 * JobListener that passes onStart and onFinish to a delegate and ignores both calls when the
 * delegate is null.
 */
package lv.scada.aerobia.concurrent.job;

public class ForwardingListener<T> implements JobListener<T> {
	private final JobListener<T> delegate;

	public ForwardingListener(JobListener<T> delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onStart() {
		if (delegate != null)
			delegate.onStart();
	}

	@Override
	public void onFinish(JobResult<T> result) {
		if (delegate != null)
			delegate.onFinish(result);
	}
}
