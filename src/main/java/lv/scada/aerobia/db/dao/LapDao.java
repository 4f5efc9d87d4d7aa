/*
 * Stores the laps of a training in the lap table and drives their life cycle. startLap inserts an
 * open lap with NULL lap_duration, whose lap_clear_duration and distance hold start markers.
 * finishLap then finds that single open lap, turns the markers into the lap's clear duration and
 * distance, adds max speed and heart-rate figures from LocationDao for the lap's time range, and
 * updates the row by id. At most one open lap per training is expected, and findUnfinished throws
 * when it finds two. Other methods count, list and delete laps by training.
 */
package lv.scada.aerobia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.error.DaoException;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.TrackPoint;
import lv.scada.aerobia.model.TrackPoint2;
import lv.scada.aerobia.util.TimeUtils;

public class LapDao extends BaseDao {

	public static int countLaps(SqlDatabase db, long trainingId) {
		AerobiaLog.info("LapDao", "Getting number of existing laps");
		// count(id) returns exactly one row, so the 0 default applies only if the cursor is
		// unexpectedly empty.
		int result = 0;
		Cursor cursor = db.query("SELECT count(id) FROM lap WHERE training_id = ?",
				toArgs(trainingId));
		try {
			if (cursor.moveToFirst()) {
				result = cursor.getInt(0);
			}
			AerobiaLog.info("LapDao", "Found " + result);
		} finally {
			cursor.close();
		}
		return result;
	}

	private static ContentValues toContentValues(TrackPoint lap) {
		// id is not put, so insert lets the database assign it and updateById leaves it unchanged.
		ContentValues values = new ContentValues(11);
		values.put("training_id", lap.getTrainingId());
		values.put("start_time", lap.getStartTime());
		values.put("latitude", lap.getLatitude());
		values.put("longitude", lap.getLongitude());
		values.put("lap_duration", lap.getLapDuration());
		values.put("lap_clear_duration", lap.getLapClearDuration());
		values.put("workout_duration", lap.getWorkoutDuration());
		values.put("distance", lap.getDistance());
		values.put("max_speed", lap.getMaxSpeed());
		values.put("average_heart_rate", lap.getAverageHeartRate());
		values.put("maximum_heart_rate", lap.getMaximumHeartRate());
		return values;
	}

	private static TrackPoint readLap(Cursor cursor) {
		TrackPoint l = new TrackPoint();
		l.setId(getNullableLong(cursor, "id"));
		l.setTrainingId(getNullableLong(cursor, "training_id"));
		l.setStartTime(getLong(cursor, "start_time"));
		l.setLatitude(getDouble(cursor, "latitude"));
		l.setLongitude(getDouble(cursor, "longitude"));
		l.setLapDuration(getNullableLong(cursor, "lap_duration"));
		l.setLapClearDuration(getNullableLong(cursor, "lap_clear_duration"));
		l.setWorkoutDuration(getNullableLong(cursor, "workout_duration"));
		l.setDistance(getFloat(cursor, "distance"));
		l.setMaxSpeed(getFloat(cursor, "max_speed"));
		l.setAverageHeartRate(getInt(cursor, "average_heart_rate"));
		l.setMaximumHeartRate(getInt(cursor, "maximum_heart_rate"));
		return l;
	}

	/**
	 * createLap never sets the lapDuration. findUnfinished treats a NULL lap_duration as the open
	 * lap. While the lap is open, lapClearDuration holds the clear start time (start minus pause
	 * so far), and distance holds the total distance at the start.
	 */
	private static TrackPoint createLap(TrackPoint2 point, long trainingId, float distance) {
		TrackPoint l = new TrackPoint();
		l.setTrainingId(trainingId);
		l.setLatitude(point.getLatitude());
		l.setLongitude(point.getLongitude());
		l.setStartTime(point.getTimestamp());
		if (AerobiaLog.isInfoEnabled()) {
			AerobiaLog.info("LapDao", "Lap started at " + TimeUtils.formatDateTimeLocal(point.getTimestamp()));
			AerobiaLog.info("LapDao", "Pause duration so far " + TimeUtils.formatDuration(point.getPauseDuration()));
			AerobiaLog.info("LapDao", "Lap clear start time " + TimeUtils.formatDateTimeLocal(point.getTimestamp() - point.getPauseDuration()));
		}
		// Example: a lap starting at 10:00:00 with 2 minutes paused so far stores 09:58:00 as its
		// clear start time.
		l.setLapClearDuration(l.getStartTime() - point.getPauseDuration());
		l.setDistance(distance);
		return l;
	}

	/**
	 * No open lap is checked for first; two startLap calls without a finishLap leave two
	 * NULL-duration rows, and the next findUnfinished throws.
	 */
	public static TrackPoint startLap(TrackPoint2 point, long trainingId, float distance, SqlDatabase db) {
		TrackPoint result = createLap(point, trainingId, distance);
		insert(db, result);
		return result;
	}

	public static void insert(SqlDatabase db, TrackPoint value) {
		// The database-assigned row id is written back so that updateById can address this row
		// later.
		value.setId(db.insert("lap", null, toContentValues(value)));
	}

	public static TrackPoint finishLap(TrackPoint2 point, long trainingId, float distance, SqlDatabase db) {
		TrackPoint result = findUnfinished(db, trainingId);
		// With no open lap the method returns null and writes nothing.
		if (result != null) {
			long finishTime = point.getTimestamp();
			result.setLatitude(point.getLatitude());
			result.setLongitude(point.getLongitude());
			// The lap duration is wall time from start to finish, including any pauses.
			result.setLapDuration(finishTime - result.getStartTime());
			if (AerobiaLog.isInfoEnabled()) {
				AerobiaLog.info("LapDao", "Lap clear start time (repeat) " + TimeUtils.formatDateTimeLocal(result.getLapClearDuration()));
				AerobiaLog.info("LapDao", "Lap finished at " + TimeUtils.formatDateTimeLocal(finishTime));
				AerobiaLog.info("LapDao", "Pause duration so far " + TimeUtils.formatDuration(point.getPauseDuration()));
				AerobiaLog.info("LapDao", "Lap clear end time " + TimeUtils.formatDateTimeLocal(point.getTimestamp() - point.getPauseDuration()));
				AerobiaLog.info("LapDao", "Lap clear duration " + TimeUtils.formatDuration(finishTime - point.getPauseDuration() - result.getLapClearDuration()));
			}
			// Continuing the example: finishing at 10:10:00 with 5 minutes paused in total gives
			// 10:10:00 - 5 min - 09:58:00 = 7 minutes, i.e. 10 minutes minus the 3 minutes paused
			// during the lap.
			result.setLapClearDuration(finishTime - point.getPauseDuration() - result.getLapClearDuration());
			// The stored start distance becomes the lap's own distance: total 5.2 at finish minus
			// 3.0 at start gives 2.2, in the units the caller passes.
			result.setDistance(distance - result.getDistance());
			// Speed and heart-rate figures come from LocationDao over the same start-to-finish
			// time window for this training.
			result.setMaxSpeed(LocationDao.getMaxSpeedBetween(db, trainingId, result.getStartTime(), finishTime));
			result.setAverageHeartRate(LocationDao.getAvgHeartRateBetween(db, trainingId, result.getStartTime(), finishTime));
			result.setMaximumHeartRate(LocationDao.getMaxHeartRateBetween(db, trainingId, result.getStartTime(), finishTime));
			// updateById throws if the row count changed is not exactly one, so the lap update
			// fails loudly rather than silently.
			updateById(db, result);
		}
		return result;
	}

	protected static void deleteExpired(SqlDatabase db, long expirationDate) {
		AerobiaLog.warn("LapDao", "Delete expired laps");
		// Removes laps belonging to trainings with upload_state 2 whose expired_at is earlier than
		// the given date; both values are bound as text by toArgs.
		db.execSql("DELETE FROM lap WHERE training_id IN (SELECT id FROM training"
				+ " WHERE upload_state = ? AND expired_at < ?)",
				toArgs(2, expirationDate));
	}

	public static void updateById(SqlDatabase db, TrackPoint value) {
		long id = value.getId();
		int affected = db.update("lap", toContentValues(value), "id = ?", toArgs(id));
		// Zero affected rows means the id is not in the table; more than one would break the id's
		// uniqueness, and both cases throw.
		if (affected != 1) {
			throw new DaoException("Update by ID method updates not one row, but " + affected);
		}
	}

	protected static void deleteByTrainingId(SqlDatabase db, long trainingId) {
		AerobiaLog.warn("LapDao", "Delete expired laps");
		// Removes every lap of the training regardless of its state.
		db.execSql("DELETE FROM lap WHERE training_id = ?", toArgs(trainingId));
	}

	public static TrackPoint findUnfinished(SqlDatabase db, long trainingId) {
		Cursor cursor = db.query("SELECT * FROM lap WHERE training_id = ? AND lap_duration IS NULL",
				toArgs(trainingId));
		try {
			TrackPoint result;
			if (cursor.moveToFirst()) {
				result = readLap(cursor);
			} else {
				return null;
			}
			// A second row breaks the one-open-lap rule that finishLap depends on.
			if (cursor.moveToNext()) {
				throw new DaoException("More than one unfinished lap found");
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	public static List<TrackPoint> findByTraining(SqlDatabase db, long trainingId) {
		// Laps come back in id order; a training with no laps gives an empty list, never null.
		Cursor cursor = db.query("SELECT * FROM lap WHERE training_id = ? ORDER BY id", toArgs(trainingId));
		List<TrackPoint> laps = new ArrayList<>();
		try {
			if (cursor.moveToFirst()) {
				do {
					laps.add(readLap(cursor));
				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
		return laps;
	}

}
