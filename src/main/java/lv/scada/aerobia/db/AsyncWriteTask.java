package lv.scada.aerobia.db;

import android.database.sqlite.SQLiteTransactionListener;

import lv.scada.aerobia.concurrent.job.BackgroundJob;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.log.AerobiaLog;

/**
 * A background job that logs its SQL label and runs the task's perform through
 * DatabaseHelper.write, inside a transaction that reports to the given listener. Its superclass's
 * JobListener receives the result, and for the writers built by DatabaseHelper that listener
 * forwards it to deliver.
 */
class AsyncWriteTask extends BackgroundJob {

	private final String sql;
	
	private final AsyncDbTask callback;

	/**
	 * This listener is told when the write transaction begins, commits or rolls back.
	 */
	private final SQLiteTransactionListener listener2;

	AsyncWriteTask(String name, JobListener callback, String sql, AsyncDbTask task, SQLiteTransactionListener listener) {
		super(name, callback);
		this.sql = sql;
		this.callback = task;
		this.listener2 = listener;
	}
	
	@Override
	public Tracker createTracker() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object compute(Tracker tracker) {
		AerobiaLog.info("Database", sql);
		return DatabaseHelper.write(sql, callback, listener2);
	}
}
