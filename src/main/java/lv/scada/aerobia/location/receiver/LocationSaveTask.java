/*
 * Work unit that DatabaseHelper.write runs with a database handle. perform delegates to
 * saveLocation, whose only effect is the DbOperations insert of the waypoint captured at
 * construction.
 */
package lv.scada.aerobia.location.receiver;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.DbOperations;
import lv.scada.aerobia.model.Waypoint;

/**
 * Database function passed to DatabaseHelper.write that inserts one waypoint and always returns null.
 */
class LocationSaveTask implements DbFunction {
	final LocationReceiver receiver;
	private final Waypoint location;

	LocationSaveTask(LocationReceiver receiver, Waypoint location) {
		this.receiver = receiver;
		this.location = location;
	}

	public Void saveLocation(SqlDatabase database) {
		DbOperations.insert(database, location);

		return null;
    }

	@Override
	public Object perform(SqlDatabase database) {
		return saveLocation(database);
	}

}
