/*
 * Database read of a training's finished stats through FinishedQuery. TrainingObserver treats a
 * null result as a training not yet finished and skips the finish request.
 */
package lv.scada.aerobia.locationcheck;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.FinishedQuery;
import lv.scada.aerobia.model.TrainingStats;

class TrainingResultTask implements DbFunction<TrainingStats> {
	private final long trainingId;

	TrainingResultTask(long trainingId) {
		this.trainingId = trainingId;
	}

	public TrainingStats loadResult(SqlDatabase db) {
		return FinishedQuery.findByTrainingId(db, trainingId);
	}

	@Override
	public TrainingStats perform(SqlDatabase db) {
		return loadResult(db);
	}
}
