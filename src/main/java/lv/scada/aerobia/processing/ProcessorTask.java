/*
 * RepeatingTask that starts a new processor job on every tick, with a ProcessorCallback bound to
 * this task; onCancel does nothing.
 */
package lv.scada.aerobia.processing;

import android.os.Handler;

import lv.scada.aerobia.concurrent.RepeatingTask;

class ProcessorTask extends RepeatingTask {

	ProcessorTask(final Handler handler, final long intervalMillis,
	              final long initialDelay, final boolean activeWait) {
		super(handler, intervalMillis, initialDelay, activeWait);
	}

	@Override
	protected void onTick() {
		new ProcessorStartTask(this, "processor", new ProcessorCallback(this)).start();
	}

	@Override
	protected final void onCancel() {
	}

}
