/*
 * Base for background work: the constructor records the creating thread's name and gets its runner
 * from createRunner, start launches that runner at most once, and run, called on the runner's
 * thread, lowers the thread's priority and executes the body through TrackerScope and
 * JobThreadCallable. JobThreadRunnable reads the cancel flag and sets the started latch and the
 * failure field.
 */
package lv.scada.aerobia.concurrent.job;

import android.os.Process;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import lv.scada.aerobia.concurrent.Cancelable;
import lv.scada.aerobia.context2.Mutex;
import lv.scada.aerobia.context2.TrackerFactory;
import lv.scada.aerobia.context2.TrackerScope;

public abstract class Job<T> implements Runnable, Cancelable, TrackerFactory {
	private volatile boolean cancelled;

	private final String name;

	private final AtomicInteger startCount = new AtomicInteger();

	private final Mutex monitor = new Mutex();
	RuntimeException failure;
	final String threadName;

	final CountDownLatch started;
	
	final JobRunner runner;

	public Job(String name) {
		threadName = Thread.currentThread().getName();
		this.name = name;
		started = new CountDownLatch(1);
		// createRunner is called from this constructor, before subclass fields are assigned, so
		// implementations must not rely on them.
		runner = createRunner();
	}

	@Override
	public final boolean isCanceled() {
		return cancelled;
	}

	protected abstract void execute();

	protected abstract JobRunner createRunner();
	
	public String getName2() {
		return name;
	}

	public final void start() {
		// getAndIncrement lets exactly one caller see zero, so a second start throws even when two
		// calls race.
		if (startCount.getAndIncrement() != 0)
			throw new RuntimeException("Job thread already started");
		runner.start();
	}

	@Override
	public final void run() {
		// Sets the priority of the calling thread; on a reused pool thread the lowered priority
		// stays for later tasks.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		TrackerScope.runScoped(this, new JobThreadCallable(this));
	}
}
