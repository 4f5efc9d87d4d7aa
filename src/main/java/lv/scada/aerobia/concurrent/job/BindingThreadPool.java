/*
 * Executor with no core threads and a SynchronousQueue hand-off, so each task goes straight to an
 * idle thread or a newly created one, and idle threads exit after 60 seconds. beforeExecute
 * records which thread runs each Runnable in a concurrent map and afterExecute drops the entry,
 * logging the bind and unbind when debug logging is on.
 */
package lv.scada.aerobia.concurrent.job;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lv.scada.aerobia.log.AerobiaLog;

class BindingThreadPool extends ThreadPoolExecutor {
	private final Map<Object, Thread> threads = new ConcurrentHashMap<Object, Thread>();

	public BindingThreadPool(ThreadFactory threadFactory) {
		super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory);
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		// Removal uses the same Runnable object that beforeExecute stored, so the map holds only
		// tasks that are currently running.
		Thread thread = threads.remove(r);
		if (AerobiaLog.isDebugEnabled()) {
			AerobiaLog.debug("BindThreadPoolExecutor", "UnBind " + (thread == null ? null : thread.getName()) + " -> " + r);
		}
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		if (AerobiaLog.isDebugEnabled()) {
			AerobiaLog.debug("BindThreadPoolExecutor", "Bind " + t.getName() + " -> " + r);
		}
		threads.put(r, t);
	}
}
