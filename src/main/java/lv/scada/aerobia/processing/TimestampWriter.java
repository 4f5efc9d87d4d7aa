/*
 * Database function that deletes the DbOperations row whose id is the given timestamp; perform
 * delegates to writeTimestamp and returns null.
 */
package lv.scada.aerobia.processing;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.DbOperations;

class TimestampWriter implements DbFunction {

	private final long timestamp;

	TimestampWriter(final long timestamp) {
		this.timestamp = timestamp;
	}

	public Void writeTimestamp(final SqlDatabase db) {
		DbOperations.deleteById(db, timestamp);
		return null;
	}

	@Override
	public Object perform(final SqlDatabase db) {
		return writeTimestamp(db);
	}

}
