/*
 * Job run on each processor tick; doWork calls LocationProcessor.processNewLocations, then
 * resetIfPaused, in that order.
 */
package lv.scada.aerobia.processing;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.SimpleJob;

class ProcessorStartTask extends SimpleJob {

	final ProcessorTask task;

	ProcessorStartTask(final ProcessorTask task, final String name, final JobListener<Void> listener) {
		super(name, listener);
		this.task = task;
	}

	@Override
	public void doWork() {
		LocationProcessor.processNewLocations();
		LocationProcessor.resetIfPaused();
	}

}
