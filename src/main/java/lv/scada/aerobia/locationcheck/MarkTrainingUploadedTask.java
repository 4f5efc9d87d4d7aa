/*
 * Database write for one training id: markUploaded calls TrainingDao.markExpired on it and returns
 * null. TrainingObserver runs it after a final finish request succeeds.
 */
package lv.scada.aerobia.locationcheck;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.TrainingDao;

class MarkTrainingUploadedTask implements DbFunction {
	private final long trainingId;

	MarkTrainingUploadedTask(long trainingId) {
		this.trainingId = trainingId;
	}

	public Void markUploaded(SqlDatabase db) {
		TrainingDao.markExpired(db, trainingId);
		return null;
	}

	@Override
	public Object perform(SqlDatabase db) {
		return markUploaded(db);
	}
}
