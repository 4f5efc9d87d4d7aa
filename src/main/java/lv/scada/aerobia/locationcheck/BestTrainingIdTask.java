/*
 * Database read that returns the id of the next training to upload, or null, by delegating to
 * TrainingObserver.findPendingTrainingId.
 */
package lv.scada.aerobia.locationcheck;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;

class BestTrainingIdTask implements DbFunction<Long> {
	public Long loadBestTrainingId(SqlDatabase db) {
		return TrainingObserver.findPendingTrainingId(db);
	}

	@Override
	public Long perform(SqlDatabase db) {
		return loadBestTrainingId(db);
	}
}
