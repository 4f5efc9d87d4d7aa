/*
 * Names threads from a prefix plus a per-factory counter that starts at 1. For long-running pools
 * the prefix also carries a number from a static pool counter; for example, if the first such
 * factory is created for "io", its threads are io-1-task-1, io-1-task-2, while a short-lived
 * factory for "io" names them io-1, io-2.
 */
package lv.scada.aerobia.concurrent.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultThreadFactory extends NamedThreadFactory {
	private DefaultThreadFactory(String namePrefix) {
		this.namePrefix = namePrefix;
	}

	public static ThreadFactory create(String threadPoolName, boolean forLongRunning) {
		if(forLongRunning){
			return new DefaultThreadFactory(threadPoolName + "-" + poolCounter.getAndIncrement() + "-task-");
		}else{
			return new DefaultThreadFactory(threadPoolName + "-");
		}
	}

	/**
	 * Calculate and return name for new thread in pool
	 */
	@Override
	protected String nextThreadName() {
		return namePrefix + threadCounter.getAndIncrement();
	}

	private final AtomicInteger threadCounter = new AtomicInteger(1);

	private final String namePrefix;

	private static final AtomicInteger poolCounter = new AtomicInteger(1);
}
