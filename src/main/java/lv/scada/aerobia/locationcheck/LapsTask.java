package lv.scada.aerobia.locationcheck;

import java.util.List;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.LapDao;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrackPoint;

class LapsTask implements DbFunction<List<TrackPoint>> {
	private final Training source;

	LapsTask(Training source) {
		this.source = source;
	}

	/**
	 * Laps are looked up by the training id, the same id used for the training's locations and
	 * stats.
	 */
	public List<TrackPoint> loadLaps(SqlDatabase db) {
		return LapDao.findByTraining(db, source.getId());
	}

	@Override
	public List<TrackPoint> perform(SqlDatabase db) {
		return loadLaps(db);
	}
}
