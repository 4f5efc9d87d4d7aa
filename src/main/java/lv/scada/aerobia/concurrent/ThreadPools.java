/*
 * Builds fixed-size ForkPool and ForkAndJoinPool executors whose threads get numbered names, and
 * derives a thread count from the CPU entries listed under /sys/devices/system/cpu. The count is
 * computed once under the class lock and then cached.
 */
package lv.scada.aerobia.concurrent;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import lv.scada.aerobia.concurrent.thread.DefaultThreadFactory;

public class ThreadPools {
	private static int cachedCpuCount = 0;

	public static synchronized int cpuCount() {
		// Zero means not yet computed; computeCpuCount never returns zero, so the cache is filled
		// by the first call.
		if (cachedCpuCount == 0)
			cachedCpuCount = computeCpuCount();
		return cachedCpuCount;
	}

	public static ForkAndJoinPool newForkAndJoinPool(String threadName, int numThreads) {
		return new ForkAndJoinPool(Executors.newFixedThreadPool(numThreads, DefaultThreadFactory.create(threadName, true)));
	}

	public static ForkPool newForkPool(String threadName, int numThreads) {
		return new ForkPool(Executors.newFixedThreadPool(numThreads, DefaultThreadFactory.create(threadName, true)));
	}

	/**
	 * matches() needs the whole name to match, so only "cpu" followed by a single digit counts.
	 */
	static final Pattern cpuPattern = Pattern.compile("cpu[0-9]");

	private static int computeCpuCount() {
		int numCpus = 1;
		try {
			numCpus = countCpuDirs();
		} catch (Exception ex) {
			// failed - ignore
		}
		// Maps CPU entries to threads: 1 gives 2, 2 or 3 give 4, anything else gives 6 (for
		// example 4 entries give 6); if listing throws, numCpus stays 1 and the result is 2.
		switch (numCpus) {
		case 1:
			return 2;
		case 2:
		case 3:
			return 4;
		default:
			return 6;
		}
	}

	private static int countCpuDirs() {
		return new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
	}
}
