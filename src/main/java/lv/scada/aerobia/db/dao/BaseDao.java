/*
 * Shared helpers for the DAO classes. Typed readers look up a column by name in the cursor's
 * current row, and toArgs overloads turn ids or values into the String[] bind arguments that query
 * and execSql take. Every reader resolves the name through getColumnIndex, so a name missing from
 * the result set fails with DaoException instead of reading a wrong column.
 */
package lv.scada.aerobia.db.dao;

import android.database.Cursor;

import lv.scada.aerobia.db.error.DaoException;

public class BaseDao {

	protected static long getLong(Cursor cursor, String columnName) {
		return cursor.getLong(getColumnIndex(cursor, columnName));
	}

	protected static String[] toArgs(int id) {
		return new String[] { String.valueOf(id) };
	}

	protected static String[] toArgs(long id) {
		return new String[] { String.valueOf(id) };
	}

	/**
	 * String.valueOf turns a null value into the text "null", which is bound as that string and
	 * not as SQL NULL.
	 */
	protected static String[] toArgs(Object value) {
		return new String[] { String.valueOf(value) };
	}

	/**
	 * Chosen for two or more arguments: toArgs(2, 1000L) gives {"2", "1000"}. A single int, long
	 * or Object picks one of the overloads above.
	 */
	protected static String[] toArgs(Object... values) {
		String[] result = new String[values.length];
		for (int i = 0, n = result.length; i < n; i++) {
			result[i] = String.valueOf(values[i]);
		}
		return result;
	}

	/**
	 * isNull is checked first so that a NULL column becomes null here, since getLong alone cannot
	 * tell NULL from a stored 0.
	 */
	protected static Long getNullableLong(Cursor cursor, String columnName) {
		int index = getColumnIndex(cursor, columnName);
		return cursor.isNull(index) ? null : cursor.getLong(index);
	}

	protected static double getDouble(Cursor cursor, String columnName) {
		return cursor.getDouble(getColumnIndex(cursor, columnName));
	}

	protected static float getFloat(Cursor cursor, String columnName) {
		return cursor.getFloat(getColumnIndex(cursor, columnName));
	}

	protected static String getString(Cursor cursor, String columnName) {
		return cursor.getString(getColumnIndex(cursor, columnName));
	}

	protected static int getInt(Cursor cursor, String columnName) {
		return cursor.getInt(getColumnIndex(cursor, columnName));
	}

	protected static Integer getNullableInt(Cursor cursor, String columnName) {
		int index = getColumnIndex(cursor, columnName);
		return cursor.isNull(index) ? null : cursor.getInt(index);
	}

	protected static byte[] getBlob(Cursor cursor, String columnName) {
		return cursor.getBlob(getColumnIndex(cursor, columnName));
	}

	/**
	 * Cursor.getColumnIndex returns -1 for an unknown name; it is turned into an exception naming
	 * the column.
	 */
	private static int getColumnIndex(Cursor cursor, String columnName) {
		int result = cursor.getColumnIndex(columnName);
		if (result < 0) {
			throw new DaoException("Illegal column name : " + columnName);
		}
		return result;
	}

}
