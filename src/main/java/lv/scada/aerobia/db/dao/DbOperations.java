/*
 * Stores Waypoint objects as rows of the unprocessed_location table and reads them back. insert
 * turns a waypoint into column values with toContentValues, and findAll turns every row back into
 * a waypoint with fromCursor. deleteById and clearAll remove one row or all of them. Each property
 * written to a column is read back from that same column, so a change to one mapper must be
 * mirrored in the other.
 */
package lv.scada.aerobia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.Waypoint;
import lv.scada.aerobia.util.TimeUtils;

public class DbOperations extends BaseDao {

	/**
	 * Converts unprocessed location to ContentValues.
	 */
	private static ContentValues toContentValues(Waypoint wp) {
		// The id column is not written here; fromCursor reads it back from "id".
		ContentValues values = new ContentValues(10);
		values.put("training_id", wp.getParentId());
		values.put("measured_at", wp.getTimestamp());
		values.put("latitude", wp.getLatitude());
		values.put("longitude", wp.getLongitude());
		values.put("altitude", wp.getAltitude());
		values.put("heart_rate", wp.getHeartRate());
		values.put("speed", wp.getAccuracy());
		values.put("has_speed", wp.isValid());
		values.put("distance", wp.getDistance());
		values.put("accuracy", wp.getSpeed());
		return values;
	}

	/**
	 * Instantiates unprocessed location from cursor.
	 */
	private static Waypoint fromCursor(Cursor c) {
		Waypoint wp = new Waypoint();
		wp.setRecordId(getNullableLong(c, "id"));
		wp.setParentId(getNullableLong(c, "training_id"));
		wp.setTimestamp(getLong(c, "measured_at"));
		wp.setLatitude(getDouble(c, "latitude"));
		wp.setLongitude(getDouble(c, "longitude"));
		wp.setAltitude(getDouble(c, "altitude"));
		wp.setHeartRate(getNullableInt(c, "heart_rate"));
		wp.setAccuracy(getFloat(c, "speed"));
		wp.setDistance(getFloat(c, "distance"));
		wp.setSpeed(getFloat(c, "accuracy"));
		// Stored from isValid, so any value above zero reads back as valid and zero as not valid.
		Integer has_speed = c.getInt(c.getColumnIndex("has_speed"));
		wp.setValid(has_speed != null && has_speed > 0);
		return wp;
	}

	/**
	 * Finds all unprocessed locations.
	 */
	public static List<Waypoint> findAll(SqlDatabase db) {
		final String TAG = "UnprocessedLocationDao";
		AerobiaLog.info(TAG, "Reading unprocessed locations");
		final String sql = "SELECT * FROM unprocessed_location";
		Cursor c = db.query(sql, null);
		try {
			List<Waypoint> unprocessedLocations = new ArrayList<Waypoint>();
			// An empty table makes moveToFirst false, so an empty list is returned.
			if (c.moveToFirst()) {
				do unprocessedLocations.add(fromCursor(c));
				while (c.moveToNext());
			}
			AerobiaLog.info(TAG, unprocessedLocations.size() + " location(s) found");
			return unprocessedLocations;
		} finally {
			// Runs even when fromCursor throws, so the cursor is never left open.
			c.close();
		}
	}

	/**
	 * Deletes unprocessed location by id.
	 */
	public static void deleteById(SqlDatabase db, long id) {
		final String TAG = "UnprocessedLocationDao";
		AerobiaLog.info(TAG, "Deleting unprocessed location being just processed: " + id);
		final String sql = "DELETE FROM unprocessed_location WHERE id = ?";
		// toArgs binds the id to the single placeholder.
		db.execSql(sql, toArgs(id));
	}

	/**
	 * Inserts unprocessed location.
	 */
	public static void insert(SqlDatabase db, Waypoint wp) {
		final String TAG = "UnprocessedLocationDao";
		// The guard skips formatting the timestamp when info logging is off.
		if (AerobiaLog.isInfoEnabled())
			AerobiaLog.info(TAG, "Writting unprocessed location measured at " + TimeUtils.formatDateTimeWithSeconds(wp.getTimestamp()));
		db.insert("unprocessed_location", null, toContentValues(wp));
	}

	/**
	 * Deletes all unprocessed location.
	 */
	public static void clearAll(SqlDatabase db) {
		final String TAG = "UnprocessedLocationDao";
		AerobiaLog.info(TAG, "Clear table unprocessed location");
		db.execSql("DELETE FROM unprocessed_location");
	}

}
