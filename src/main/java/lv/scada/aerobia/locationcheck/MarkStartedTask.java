package lv.scada.aerobia.locationcheck;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.model.Training;

class MarkStartedTask implements DbFunction {
	private final Training source;

	MarkStartedTask(Training source) {
		this.source = source;
	}

	/**
	 * Stores the ids that createOnServer set on the training. getPostId must be non-null here, or
	 * unboxing fails.
	 */
	public Void markStarted(SqlDatabase db) {
		TrainingDao.markUploaded(db, source.getId(), source.getServerId().longValue(), source.getPostId().intValue());
		return null;
	}

	@Override
	public Object perform(SqlDatabase db) {
		return markStarted(db);
	}
}
