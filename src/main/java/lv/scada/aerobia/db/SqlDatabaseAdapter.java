/*
 * Forwards every SqlDatabase call straight to an Android SQLiteDatabase, with no logging or
 * timing, using the same mapping as LoggingSqlDatabase. insert maps to insertOrThrow, so a failed
 * insert raises an exception instead of returning -1.
 */
package lv.scada.aerobia.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class SqlDatabaseAdapter implements SqlDatabase {
	
	private final SQLiteDatabase database;

	SqlDatabaseAdapter(SQLiteDatabase database) {
		this.database = database;
	}

	@Override
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return database.update(table, values, whereClause, whereArgs);
	}

	@Override
	public long insert(String table, String nullColumnHack, ContentValues values) {
		return database.insertOrThrow(table, nullColumnHack, values);
	}

	@Override
	public Cursor query(String sql, String[] selectionArgs) {
		// The cursor is returned open and belongs to the caller, who must close it.
		return database.rawQuery(sql, selectionArgs);
	}

	@Override
	public void execSql(String sql) {
		database.execSQL(sql);
	}

	@Override
	public void execSql(String sql, Object[] bindArgs) {
		database.execSQL(sql, bindArgs);
	}

}
