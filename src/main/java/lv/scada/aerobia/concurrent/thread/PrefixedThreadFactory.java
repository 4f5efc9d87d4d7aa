/*
 * Names threads prefix-N from a static counter shared by every instance and starting at 1; for
 * example, job-1, then other-2.
 */
package lv.scada.aerobia.concurrent.thread;

import java.util.concurrent.atomic.AtomicInteger;

public class PrefixedThreadFactory  extends NamedThreadFactory {
	private final String prefix;

	public PrefixedThreadFactory(String prefix) {
		this.prefix = prefix;
	}

	@Override
	protected String nextThreadName() {
		return prefix + "-" + counter.incrementAndGet();
	}

	private static final AtomicInteger counter = new AtomicInteger();
}
