/*
 * Database write that passes the given set of location ids to LocationDao.markUploaded. Both
 * methods return null, so callers get no result.
 */
package lv.scada.aerobia.locationcheck;

import java.util.Set;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.LocationDao;

class MarkLocationsUploadedTask implements DbFunction {
	private final Set locationIds;

	MarkLocationsUploadedTask(Set locationIds) {
		this.locationIds = locationIds;
	}

	public Void markLocations(SqlDatabase db) {
		LocationDao.markUploaded(db, locationIds);
		return null;
	}

	@Override
	public Object perform(SqlDatabase db) {
		return markLocations(db);
	}
}
