/*
 * Logs transaction events only when file logging is enabled. Begin and commit are logged at debug
 * level only when debug is also on. A rollback is always logged as a warning.
 */
package lv.scada.aerobia.db;

import android.database.sqlite.SQLiteTransactionListener;

import lv.scada.aerobia.log.AerobiaLog;

public class LoggingTransactionListener implements SQLiteTransactionListener {

	@Override
	public void onBegin() {
		if (AerobiaLog.isFileLoggingEnabled()) {
			if (AerobiaLog.isDebugEnabled()) {
				AerobiaLog.debug("TX Listener", "Transaction begin");
			}
		}
	}

	@Override
	public void onCommit() {
		if (AerobiaLog.isFileLoggingEnabled()) {
			if (AerobiaLog.isDebugEnabled()) {
				AerobiaLog.debug("TX Listener", "Transaction commit");
			}
		}
	}

	@Override
	public void onRollback() {
		if (AerobiaLog.isFileLoggingEnabled()) {
			AerobiaLog.warn("TX Listener", "Transaction rollback");
		}
	}
}
