/*
 * Keeps at most one TrainingStats row per training in the training_result table, keyed by
 * training_id. insertIfAbsent calls findByTrainingId first and inserts only when it returns null.
 * findByTrainingId returns null for no row and throws DaoException when a second row exists. The
 * record id of a TrainingStats is written as training_id and read back into the record id, so both
 * mappers must agree on that pairing. deleteExpired and deleteByTrainingId remove rows by the
 * owning training.
 */
package lv.scada.aerobia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.error.DaoException;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.TrainingStats;

public class FinishedQuery extends BaseDao {

	/**
	 * Converts training result to ContentValues.
	 */
	private static ContentValues toContentValues(TrainingStats tr) {
		ContentValues values = new ContentValues(14);
		values.put("training_id", tr.getRecordId());
		values.put("duration", tr.getDuration());
		values.put("distance", tr.getDistance());
		values.put("calories", tr.getCalories());
		values.put("elevation_min", tr.getElevationMin());
		values.put("elevation_max", tr.getElevationMax());
		values.put("distance", tr.getDistance());
		values.put("max_speed", tr.getMaxSpeed());
		values.put("avg_speed", tr.getAverageSpeed());
		values.put("average_heart_rate", tr.getAverageHeartRate());
		values.put("maximum_heart_rate", tr.getMaximumHeartRate());
		values.put("climb", tr.getClimb());
		values.put("descent", tr.getDescent());
		values.put("sport_id", tr.getSportId());
		return values;
	}

	/**
	 * Instantiates training result from cursor.
	 */
	private static TrainingStats fromCursor(Cursor c) {
		TrainingStats tr = new TrainingStats();
		tr.setRecordId(getNullableLong(c, "training_id"));
		// Duration is read as a nullable long, while the other counts are read with getInt.
		tr.setDuration(getNullableLong(c, "duration"));
		tr.setDistance(getFloat(c, "distance"));
		tr.setMaxSpeed(getFloat(c, "max_speed"));
		tr.setAverageSpeed(getFloat(c, "avg_speed"));
		tr.setAverageHeartRate(getInt(c, "average_heart_rate"));
		tr.setMaximumHeartRate(getInt(c, "maximum_heart_rate"));
		tr.setCalories(getInt(c, "calories"));
		tr.setElevationMin(getInt(c, "elevation_min"));
		tr.setElevationMax(getInt(c, "elevation_max"));
		tr.setClimb(getInt(c, "climb"));
		tr.setDescent(getInt(c, "descent"));
		tr.setSportId(getInt(c, "sport_id"));
		return tr;
	}

	/**
	 * Finds training results by training id.
	 */
	public static TrainingStats findByTrainingId(SqlDatabase db, long trainingId) {
		final String TAG = "TrainingResultDao";
		AerobiaLog.info(TAG, "Looking for training result with id " + trainingId);
		final String sql = "SELECT * FROM training_result WHERE training_id = ?";
		Cursor c = db.query(sql, toArgs(trainingId));
		try {
			// No matching row yields null, which insertIfAbsent treats as permission to insert.
			if (!c.moveToFirst())
				return null;
			final TrainingStats trainingResult = fromCursor(c);
			// A second row breaks the one-result-per-training rule; the finally block still closes
			// the cursor.
			if (c.moveToNext())
				throw new DaoException("More than one training results found");
			return trainingResult;
		} finally {
			c.close();
		}
	}

	/**
	 * Inserts training result if there is not existing.
	 */
	public static void insertIfAbsent(SqlDatabase db, TrainingStats tr) {
		// Lookup and insert are two separate statements in this method.
		TrainingStats trainingResult = findByTrainingId(db, tr.getRecordId());
		if (trainingResult == null)
			db.insert("training_result", null, toContentValues(tr));
	}

	/**
	 * Deletes all training results of already expired trainings.
	 */
	protected static void deleteExpired(SqlDatabase db, long now) {
		final String TAG = "TrainingResultDao";
		AerobiaLog.warn(TAG, "Delete expired training results");
		// Selects trainings whose upload_state equals the first bound argument and whose
		// expired_at is earlier than now.
		String sql =
			"DELETE FROM training_result " +
			"WHERE training_id IN (SELECT id FROM training WHERE upload_state = ? AND expired_at < ?)";
		// The two arguments bind in order to the two placeholders.
		db.execSql(sql, toArgs(2, now));
	}

	/**
	 * Deletes all training results of training with specified id.
	 */
	protected static void deleteByTrainingId(SqlDatabase db, long trainingId) {
		final String TAG = "TrainingResultDao";
		AerobiaLog.warn(TAG, "Delete training results for training id = " + trainingId);
		String sql = "DELETE FROM training_result WHERE training_id = ?";
		db.execSql(sql, toArgs(trainingId));
	}

}
