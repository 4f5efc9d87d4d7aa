/*
 * Picks the SQL wrapper per call: the logging one when file logging is enabled, otherwise the
 * plain adapter.
 */
package lv.scada.aerobia.db;

import android.database.sqlite.SQLiteDatabase;

import lv.scada.aerobia.log.AerobiaLog;

public class SqlDatabaseFactory {

	public static SqlDatabase wrap(SQLiteDatabase database) {
		if (AerobiaLog.isFileLoggingEnabled()) {
			return new LoggingSqlDatabase(database);
		}
		return new SqlDatabaseAdapter(database);
	}
}
