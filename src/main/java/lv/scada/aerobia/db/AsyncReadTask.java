/*
 * A background job that logs its SQL label and runs the task's perform through
 * DatabaseHelper.read. The JobListener given to the superclass receives the return value. The sql
 * string is only a label for logs and timing.
 */
package lv.scada.aerobia.db;

import lv.scada.aerobia.concurrent.job.BackgroundJob;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.log.AerobiaLog;

class AsyncReadTask extends BackgroundJob {

	private final String sql;

	private final AsyncDbTask callback;

	/**
	 * True runs the read inside a transaction with the default logging listener.
	 */
	private final boolean transactional;

	AsyncReadTask(String name, JobListener callback, String sql, AsyncDbTask task, boolean transactional) {
		super(name, callback);
		this.sql = sql;
		this.callback = task;
		this.transactional = transactional;
	}

	@Override
	public Tracker createTracker() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object compute(Tracker tracker) {
		AerobiaLog.info("Database", sql);
		return DatabaseHelper.read(sql, callback, transactional);
	}

}
