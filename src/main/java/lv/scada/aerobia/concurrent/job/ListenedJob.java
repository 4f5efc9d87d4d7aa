/*
 * Job that turns a typed compute into a JobResult and notifies a listener. execute calls onStart,
 * runs executeJob with the tracker from createTracker, stores the result, then passes it to
 * onFinish; both callbacks are skipped when the listener is null. executeJob starts and stops the
 * tracker around compute, maps CanceledException, TimedOutException and any other Exception to a
 * status, and reports the elapsed time in every case.
 */
package lv.scada.aerobia.concurrent.job;

import static lv.scada.aerobia.log.AerobiaLog.error;

import android.os.SystemClock;

import java.util.concurrent.ExecutionException;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.analytics.MetricCategory;
import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.error.CanceledException;
import lv.scada.aerobia.concurrent.error.TimedOutException;

abstract class ListenedJob<T> extends Job<JobResult<T>> {
	private final JobListener<T> listener;

	private JobResult<T> result;

	protected ListenedJob(String name, JobListener<T> listener) {
		super(name);
		this.listener = listener;
	}

	protected abstract T compute(Tracker tracker) throws InterruptedException, ExecutionException;

	@Override
	protected final void execute() {
		if (listener != null)
			listener.onStart();
		result = executeJob(createTracker());
		if (listener != null)
			listener.onFinish(result);
	}

	private JobResult<T> executeJob(Tracker tracker) {
		if (tracker != null)
			tracker.start();
		// uptimeMillis is monotonic, so wall-clock changes do not distort the elapsed time; it
		// does not count deep sleep.
		long started = SystemClock.uptimeMillis();
		try {
			// declares the checked exceptions handled below
			if (false)
				throw new CanceledException();
			if (false)
				throw new TimedOutException();
			error(getClass(), "Executing job <{0}>", getName2());
			return new JobResult<T>(JobStatus.Ok, null, compute(tracker));
		} catch (CanceledException ex) {
			error(getClass(), "User canceled {0}", getName2());
			return new JobResult<T>(JobStatus.Canceled, ex, null);
		} catch (TimedOutException ex) {
			error(getClass(), ex, "Timeouted {0}", getName2());
			return new JobResult<T>(JobStatus.Timeouted, ex, null);
		} catch (Exception ex) {
			error(getClass(), ex, "Exception in {0}", getName2());
			return new JobResult<T>(JobStatus.Error, ex, null);
		} finally {
			if (tracker != null)
				tracker.stop();
			long elapsed = SystemClock.uptimeMillis() - started;
			error(getClass(), "Executed job <{0}> in {1}ms.", getName2(), String.valueOf(elapsed));
			// Each run, whatever its status, queues one job metric with the elapsed milliseconds
			// and the job name; for example a compute taking 120 ms queues 120.
			AerobiaApplication.getTracker().queueEvent(MetricCategory.job, elapsed, getName2());
		}
	}
}
