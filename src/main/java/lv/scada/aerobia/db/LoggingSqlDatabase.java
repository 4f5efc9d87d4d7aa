/*
 * Wraps an Android SQLiteDatabase behind the SqlDatabase interface and logs every call. Before
 * delegating, each method logs the operation with the table name or the SQL text, then measures
 * uptime around the delegated call and logs the elapsed milliseconds. The timing log sits in a
 * finally block, so it is written even when the underlying call throws, and the exception then
 * propagates unchanged. Arguments are forwarded as given, and insert maps to insertOrThrow.
 */
package lv.scada.aerobia.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import lv.scada.aerobia.log.AerobiaLog;

class LoggingSqlDatabase implements SqlDatabase {
	
	private final SQLiteDatabase database;

	LoggingSqlDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	@Override
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		int result;
		AerobiaLog.info("Database", "update: " + table);
		// uptimeMillis counts from boot and is unaffected by wall-clock changes, so a clock
		// adjustment during the call cannot produce a negative or inflated duration.
		long time = SystemClock.uptimeMillis();
		try {
			result = database.update(table, values, whereClause, whereArgs);
		} finally {
			// The elapsed time is passed as a String argument filling the {0} placeholder of the
			// message.
			AerobiaLog.info("Database", "Query executed in {0}ms.", String.valueOf(SystemClock.uptimeMillis() - time));
		}
		return result;
	}

	@Override
	public long insert(String table, String nullColumnHack, ContentValues values) {
		long id;
		// insertOrThrow raises an SQLException on a constraint failure instead of returning -1, so
		// callers never see a -1 id.
		AerobiaLog.info("Database", "insertOrThrow: " + table);
		long time = SystemClock.uptimeMillis();
		try {
			id = database.insertOrThrow(table, nullColumnHack, values);
		} finally {
			AerobiaLog.info("Database", "Query executed in {0}ms.", String.valueOf(SystemClock.uptimeMillis() - time));
		}
		return id;
	}

	@Override
	public Cursor query(String sql, String[] selectionArgs) {
		Cursor cursor;
		AerobiaLog.info("Database", "rawQuery: " + sql);
		long time = SystemClock.uptimeMillis();
		try {
			// The logged time covers only the rawQuery call itself, not the caller's later reading
			// of rows; the returned cursor must be closed by the caller.
			cursor = database.rawQuery(sql, selectionArgs);
		} finally {
			AerobiaLog.info("Database", "Query executed in {0}ms.", String.valueOf(SystemClock.uptimeMillis() - time));
		}
		return cursor;
	}

	@Override
	public void execSql(String sql) {
		AerobiaLog.info("Database", "execSQL: " + sql);
		long time = SystemClock.uptimeMillis();
		try {
			database.execSQL(sql);
		} finally {
			AerobiaLog.info("Database", "Query executed in {0}ms.", String.valueOf(SystemClock.uptimeMillis() - time));
		}
	}

	@Override
	public void execSql(String sql, Object[] bindArgs) {
		AerobiaLog.info("Database", "execSQL: " + sql);
		long time = SystemClock.uptimeMillis();
		try {
			database.execSQL(sql, bindArgs);
		} finally {
			AerobiaLog.info("Database", "Query executed in {0}ms.", String.valueOf(SystemClock.uptimeMillis() - time));
		}
	}

}
