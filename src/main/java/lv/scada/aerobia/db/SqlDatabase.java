/*
 * The operations DbFunction and DbRunnable may run on the database; SqlDatabaseFactory supplies a
 * logging or a plain implementation.
 */
package lv.scada.aerobia.db;

import android.content.ContentValues;
import android.database.Cursor;

public interface SqlDatabase {

	public void execSql(String sql);

	public void execSql(String sql, Object[] parameters);

	public Cursor query(String sql, String[] selectionArgs);
	
	public int update(String table, ContentValues values, String where, String[] whereparams);

	public long insert(String table, String nullColumnHack, ContentValues values);
}
