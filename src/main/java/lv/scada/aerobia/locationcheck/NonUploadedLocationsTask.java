/*
 * Database read of the next locations of one training that LocationDao returns as approved and not
 * uploaded, limited to TrainingObserver.batchSize. The limit is read when the task runs, not when
 * it is built.
 */
package lv.scada.aerobia.locationcheck;

import java.util.List;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.LocationDao;
import lv.scada.aerobia.model.TrackPoint2;

class NonUploadedLocationsTask implements DbFunction<List<TrackPoint2>> {
	private final long trainingId;

	NonUploadedLocationsTask(long trainingId) {
		this.trainingId = trainingId;
	}

	public List<TrackPoint2> loadLocations(SqlDatabase db) {
		return LocationDao.getNonUploadedApprovedLocations(db, trainingId, TrainingObserver.batchSize);
	}

	@Override
	public List<TrackPoint2> perform(SqlDatabase db) {
		return loadLocations(db);
	}
}
