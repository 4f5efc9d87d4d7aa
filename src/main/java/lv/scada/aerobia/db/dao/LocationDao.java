/*
 * Reads and writes rows of the location table, each a TrackPoint2 tied to a training by
 * training_id, and computes per-training aggregates: counts, summed distance, heart-rate and speed
 * extremes, and climb and descent totals. Points are written through toContentValues and read back
 * through readLocation. Most queries follow one pattern: bind the arguments, run
 * SqlDatabase.query, read column 0 or walk the rows, and close the cursor in a finally block. Rows
 * carry an approved flag that approveLocations and deleteUnapproved move out of the 0 state, and
 * an upload_state that markUploaded sets to 1. The protected delete methods are driven from
 * TrainingDao.
 */
package lv.scada.aerobia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.Insets;
import lv.scada.aerobia.model.TrackPoint2;
import lv.scada.aerobia.util.TimeUtils;

public class LocationDao extends BaseDao {

  /**
   * Counts the training's points with accuracy at or below requiredAccuracy, approved or not.
   * COUNT always yields one row, so the 0 fallback only covers a cursor with no row at all.
   */
  public static long countAccurateLocations(SqlDatabase db, long trainingId, float requiredAccuracy) {
    String query = "SELECT COUNT(id) FROM location WHERE training_id = ? and accuracy <= ?";
    String[] args = toArgs(trainingId, requiredAccuracy);

    Cursor cursor = db.query(query, args);
    try {
      if (!cursor.moveToFirst()) {
        return 0L;
      }
      return cursor.getLong(0);
    } finally {
      cursor.close();
    }
  }

  public static float getTotalDistance(SqlDatabase db, long trainingId) {
    AerobiaLog.info("LocationDao", "Getting distance for trainingId " + trainingId);

    // SQLite TOTAL yields 0.0 rather than NULL when no rows match, so an empty training reads as
    // 0. Every row of the training is summed, whether approved or not.
    String query = "SELECT TOTAL(distance) FROM location WHERE training_id = ?";
    String[] args = toArgs(trainingId);

    Cursor cursor = db.query(query, args);
    try {
      float distance = 0;
      if (cursor.moveToFirst()) {
        distance = cursor.getFloat(0);
      }
      AerobiaLog.info("LocationDao", "Distance is " + distance);
      return distance;
    } finally {
      cursor.close();
    }
  }

  public static float getDistanceBefore(SqlDatabase db, long trainingId, long measuredBefore) {
    // The guard avoids formatting the timestamp when info logging is off.
    if (AerobiaLog.isInfoEnabled()) {
      AerobiaLog.info("LocationDao", "Getting distance for trainingId " + trainingId + " measured before " + TimeUtils.formatDateTimeWithSeconds(measuredBefore));
    }

    // Unlike getTotalDistance, only approved points are summed, and only those strictly before
    // measuredBefore; a point measured exactly at measuredBefore is left out.
    String query = "SELECT TOTAL(distance) FROM location "
      + "WHERE training_id = ? "
      + "AND measured_at < ? "
      + "AND approved = ? ";
    String[] args = toArgs(trainingId, measuredBefore, 1);

    Cursor cursor = db.query(query, args);
    try {
      float distance = 0;
      if (cursor.moveToFirst()) {
        distance = cursor.getFloat(0);
      }
      AerobiaLog.info("LocationDao", "Distance is " + distance);
      return distance;
    } finally {
      cursor.close();
    }
  }

  public static int countLocationsBefore(SqlDatabase db, long trainingId, long measuredBefore) {
    if (AerobiaLog.isInfoEnabled()) {
      AerobiaLog.info("LocationDao", "Getting number of location in training " + trainingId + " measured before " + TimeUtils.formatDateTimeWithSeconds(measuredBefore));
    }

    // Counts points strictly before measuredBefore with no approved filter, so unapproved points
    // are included.
    String query = "SELECT COUNT(id) FROM location WHERE training_id = ? AND measured_at < ?";
    String[] args = toArgs(trainingId, measuredBefore);

    Cursor cursor = db.query(query, args);
    try {
      int count = 0;
      if (cursor.moveToFirst()) {
        count = cursor.getInt(0);
      }
      AerobiaLog.info("LocationDao", "Position number " + count);
      return count;
    } finally {
      cursor.close();
    }
  }

  public static List<TrackPoint2> getAllLocations(SqlDatabase db, long trainingId) {
    AerobiaLog.info("LocationDao", "Getting all processed locations for trainingId " + trainingId);
    // Returns every point of the training, approved or not, oldest measured_at first;
    // readLocations closes the cursor.
    String query = "SELECT * FROM location WHERE training_id = ? ORDER by measured_at";
    String[] args = toArgs(trainingId);
    Cursor cursor = db.query(query, args);
    return readLocations(cursor);
  }

  public static List<TrackPoint2> getNonUploadedApprovedLocations(SqlDatabase db, long trainingId, int limit) {
    AerobiaLog.info("LocationDao", "Getting non uploaded approved locations (max 100) for trainingId " + trainingId);
    // Picks points with upload_state 0 and approved 1, oldest first, at most limit rows. Once
    // markUploaded sets them to 1, the next call returns the following batch.
    String query = "SELECT * FROM location "
            + "WHERE training_id = ? "
            + "AND upload_state = ? "
            + "AND approved = ? "
            + "ORDER BY measured_at LIMIT ?";
    String[] args = toArgs(trainingId, 0, 1, limit);
    Cursor cursor = db.query(query, args);
    return readLocations(cursor);
  }

  public static void insertLocation(SqlDatabase db, TrackPoint2 trackPoint2) {
    AerobiaLog.info("LocationDao", "Writing processed location");
    // The values carry neither id nor upload_state.
    ContentValues values = toContentValues(trackPoint2);
    db.insert("location", null, values);
  }

  public static long countLocations(SqlDatabase db, long trainingId) {
    // Same as countAccurateLocations without the accuracy filter.
    String query = "SELECT COUNT(id) FROM location WHERE training_id = ?";
    String[] args = toArgs(trainingId);

    Cursor cursor = db.query(query, args);
    try {
      if (!cursor.moveToFirst()) {
        return 0;
      }
      return cursor.getLong(0);
    } finally {
      cursor.close();
    }
  }

  public static int getMaxHeartRateBetween(SqlDatabase db, long trainingId, long periodStart, long periodEnd) {
    // Both period bounds are inclusive. MAX over no matching rows still returns one row, holding
    // NULL.
    String query = "SELECT MAX(heart_rate) FROM location WHERE training_id = ? AND measured_at >= ? AND measured_at <= ?";
    String[] args = toArgs(trainingId, periodStart, periodEnd);

    Cursor cursor = db.query(query, args);
    try {
      int max_rate = 0;
      if (cursor.moveToFirst()) {
        max_rate = cursor.getInt(0);
      }
      return max_rate;
    } finally {
      cursor.close();
    }
  }

  public static int getAvgHeartRateBetween(SqlDatabase db, long trainingId, long periodStart, long periodEnd) {
    // Uses the same inclusive window as getMaxHeartRateBetween. AVG is a real number read through
    // getInt, so the fraction is dropped: an average of 141.7 comes back as 141.
    String query = "SELECT AVG(heart_rate) FROM location WHERE training_id = ? AND measured_at >= ? AND measured_at <= ?";
    String[] args = toArgs(trainingId, periodStart, periodEnd);

    Cursor cursor = db.query(query, args);
    try {
      int max_rate = 0;
      if (cursor.moveToFirst()) {
        max_rate = cursor.getInt(0);
      }
      return max_rate;
    } finally {
      cursor.close();
    }
  }

  public static float getMaxSpeedBetween(SqlDatabase db, long trainingId, long periodStart, long periodEnd) {
    // Considers every point in the inclusive window, approved or not, unlike getMaxSpeedApproved.
    String query = "SELECT MAX(speed) FROM location WHERE training_id = ? AND measured_at >= ? AND measured_at <= ?";
    String[] args = toArgs(trainingId, periodStart, periodEnd);

    Cursor cursor = db.query(query, args);
    try {
      float max_speed = 0;
      if (cursor.moveToFirst()) {
        max_speed = cursor.getFloat(0);
      }
      return max_speed;
    } finally {
      cursor.close();
    }
  }

  public static TrackPoint2 getLastLocation(SqlDatabase db, long trainingId) {
    // The last point is taken as the one with the highest id, not the latest measured_at. The full
    // row is then loaded by a second query in getLocationById.
    String query = "SELECT MAX(id) FROM location WHERE training_id = ?";
    String[] args = toArgs(trainingId);

    Cursor cursor = db.query(query, args);
    try {
      if (!cursor.moveToFirst()) {
        return null;
      }

      long locationId = cursor.getLong(0);
      return getLocationById(db, locationId);
    } finally {
      cursor.close();
    }
  }

  public static void markUploaded(SqlDatabase db, Set<Long> locationIds) {
    // Each id runs its own UPDATE setting upload_state to 1; an empty set issues no statement.
    for (Long locationId : locationIds) {
      String query = "UPDATE location SET upload_state = ? WHERE id = ?";
      int value = 1;
      Object[] args = toArgs(value, locationId);

      db.execSql(query, args);
    }
  }

  public static void deleteUnapproved(SqlDatabase db, long trainingId) {
    // Removes the training's points still at approved 0; points already approved stay.
    String query = "DELETE FROM location WHERE training_id = ? AND approved = ?";
    int approved = 0;
    Object[] args = toArgs(trainingId, approved);

    db.execSql(query, args);
  }

  public static void approveLocations(SqlDatabase db, long trainingId) {
    // Flips every approved 0 point of the training to 1. The arguments follow the placeholder
    // order: new value, current value, training id.
    String query = "UPDATE location"
      + " SET approved = ?"
      + " WHERE approved = ? AND training_id = ?";

    int newValue = 1;
    int initialValue = 0;
    db.execSql(query, (Object[]) toArgs(newValue, initialValue, trainingId));
  }

  public static Insets getAltitudeStats(SqlDatabase db, long trainingId) {
    // Only approved altitudes are read, and fillClimbStats walks them in the cursor's row order.
    String query = "SELECT altitude FROM location WHERE training_id = ? AND approved = ?";
    String[] args = toArgs(trainingId, 1);

    Cursor cursor = db.query(query, args);

    Insets insets = new Insets();
    try {
      // With no approved points, the Insets is returned as constructed. fillClimbStats needs the
      // cursor already positioned on its first row.
      if (cursor.moveToFirst()) {
        fillClimbStats(cursor, insets);
      }
    } finally {
      cursor.close();
    }
    return insets;
  }

  private static TrackPoint2 getLocationById(SqlDatabase db, long locationId) {
    String query = "SELECT * FROM location WHERE id = ?";
    String[] args = toArgs(locationId);

    Cursor cursor = db.query(query, args);
    try {
      // Yields null when no row has that id.
      return cursor.moveToFirst() ? readLocation(cursor) : null;
    } finally {
      cursor.close();
    }
  }

  // Walks the altitude readings, summing total climb and descent and tracking min / max altitude.
  private static void fillClimbStats(Cursor cursor, Insets insets) {
    long startTimeMillis = TimeUtils.now();
    boolean lastOperationUpward = true;
    float currentLevelDelta = 0f;
    // The first row seeds min, max and the previous level, so the first loop pass sees a delta of
    // 0.
    float minLevel = cursor.getFloat(0);
    float maxLevel = minLevel;
    float prevLevel = minLevel;
    float extraSummary = 0;
    float downwardSummary = 0;
    // Steps in the same direction accumulate in currentLevelDelta. When the direction flips, that
    // run is added to the climb (extraSummary) or descent (downwardSummary) total, and a new run
    // starts with the flipping step. Example altitudes 100, 110, 105, 120: the first row gives
    // delta 0; 110 starts an upward run of 10; 105 closes it (climb 10) and opens a downward run
    // of 5; 120 closes that (descent 5) and opens an upward run of 15.
    do {
      float currentLevel = cursor.getFloat(0);
      if (currentLevel > maxLevel) {
        maxLevel = currentLevel;
      }
      if (currentLevel < minLevel) {
        minLevel = currentLevel;
      }
      float deltaLevel = currentLevel - prevLevel;
      // A delta of exactly 0 matches none of the three branches, so flat steps neither extend nor
      // end a run.
      if (deltaLevel > 0 && lastOperationUpward || deltaLevel < 0 && !lastOperationUpward) {
        currentLevelDelta = currentLevelDelta + Math.abs(deltaLevel);
      }
      if (deltaLevel < 0 && lastOperationUpward) {
        extraSummary = extraSummary + currentLevelDelta;
        currentLevelDelta = Math.abs(deltaLevel);
        lastOperationUpward = false;
      }
      if (deltaLevel > 0 && !lastOperationUpward) {
        downwardSummary = downwardSummary + currentLevelDelta;
        currentLevelDelta = Math.abs(deltaLevel);
        lastOperationUpward = true;
      }
      prevLevel = currentLevel;
    } while (cursor.moveToNext());

    // The run still open after the last row goes to its direction's total. In the example, the
    // upward 15 brings climb to 25, while descent stays 5.
    if (lastOperationUpward) {
      extraSummary = extraSummary + currentLevelDelta;
    } else {
      downwardSummary = downwardSummary + currentLevelDelta;
    }

    // Insets serves as a carrier: right holds the climb total, bottom the descent, left the
    // maximum altitude and top the minimum (120 and 100 in the example).
    insets.setRight(extraSummary);
    insets.setBottom(downwardSummary);
    insets.setLeft(maxLevel);
    insets.setTop(minLevel);
    long finishElapsedMillis = TimeUtils.now() - startTimeMillis;
    AerobiaLog.info("LocationDao", "Finished climb / descent calculation, it took ms : " + finishElapsedMillis);
  }

  /**
   * Maps the row by column name, so the table's column order does not matter. approved and
   * upload_state are not copied onto the point.
   */
  private static TrackPoint2 readLocation(Cursor cursor) {
    TrackPoint2 trackPoint2 = new TrackPoint2();
    trackPoint2.setRecordId(getNullableLong(cursor, "id"));
    trackPoint2.setParentId(getNullableLong(cursor, "training_id"));
    trackPoint2.setTimestamp(getLong(cursor, "measured_at"));
    trackPoint2.setPauseDuration(getLong(cursor, "pause_duration"));
    trackPoint2.setLatitude(getDouble(cursor, "latitude"));
    trackPoint2.setLongitude(getDouble(cursor, "longitude"));
    trackPoint2.setAltitude(getDouble(cursor, "altitude"));
    trackPoint2.setHeartRate(getNullableInt(cursor, "heart_rate"));
    trackPoint2.setSpeed(getFloat(cursor, "speed"));
    trackPoint2.setDistance(getFloat(cursor, "distance"));
    trackPoint2.setSegment(getInt(cursor, "segment"));
    trackPoint2.setAccuracy(getFloat(cursor, "accuracy"));
    return trackPoint2;
  }

  private static ContentValues toContentValues(TrackPoint2 trackPoint2) {
    // Writes the same columns readLocation reads, except id, plus approved. The 12 is only the
    // initial capacity.
    ContentValues contentValues = new ContentValues(12);
    contentValues.put("training_id", trackPoint2.getParentId());
    contentValues.put("measured_at", trackPoint2.getTimestamp());
    contentValues.put("pause_duration", trackPoint2.getPauseDuration());
    contentValues.put("latitude", trackPoint2.getLatitude());
    contentValues.put("longitude", trackPoint2.getLongitude());
    contentValues.put("altitude", trackPoint2.getAltitude());
    contentValues.put("heart_rate", trackPoint2.getHeartRate());
    contentValues.put("speed", trackPoint2.getSpeed());
    contentValues.put("distance", trackPoint2.getDistance());
    contentValues.put("segment", trackPoint2.getSegment());
    contentValues.put("approved", trackPoint2.getApproved());
    contentValues.put("accuracy", trackPoint2.getAccuracy());
    return contentValues;
  }

  /**
   * Closes the cursor itself, so callers must not use it afterwards. No rows gives an empty list,
   * never null.
   */
  private static List<TrackPoint2> readLocations(Cursor cursor) {
    try {
      List<TrackPoint2> trackPoint2s = new ArrayList<>();
      if (cursor.moveToFirst()) {
        do {
          trackPoint2s.add(readLocation(cursor));
        } while (cursor.moveToNext());
      }
      AerobiaLog.info("LocationDao", trackPoint2s.size() + " location(s) found");
      return trackPoint2s;
    } finally {
      cursor.close();
    }
  }

  public static float getMaxSpeedApproved(SqlDatabase database, long trainingId) {
    // Covers approved points over the whole training. getMaxSpeedBetween instead ignores approval
    // but limits by time.
    String query = "SELECT MAX(speed) FROM location WHERE training_id = ? AND approved = ?";
    String[] args = toArgs(trainingId, 1);

    Cursor cursor = database.query(query, args);
    try {
      float max_speed = 0;
      if (cursor.moveToFirst()) {
        max_speed = cursor.getFloat(0);
      }
      return max_speed;
    } finally {
      cursor.close();
    }
  }

  public static int getMaxHeartRateApproved(SqlDatabase database, long trainingId) {
    // Approved points only. MAX over no rows returns a single NULL row.
    String query = "SELECT MAX(heart_rate) FROM location WHERE training_id = ? AND approved = ?";
    String[] args = toArgs(trainingId, 1);

    Cursor cursor = database.query(query, args);
    try {
      int max_heartRate = 0;
      if (cursor.moveToFirst()) {
        max_heartRate = cursor.getInt(0);
      }
      return max_heartRate;
    } finally {
      cursor.close();
    }
  }

  public static int getAvgHeartRateApproved(SqlDatabase database, long trainingId) {
    // AVG is read through getInt, so the fractional part of the average is dropped.
    String query = "SELECT AVG(heart_rate) FROM location WHERE training_id = ? AND approved = ?";
    String[] args = toArgs(trainingId, 1);

    Cursor cursor = database.query(query, args);
    try {
      int avg_heartRate = 0;
      if (cursor.moveToFirst()) {
        avg_heartRate = cursor.getInt(0);
      }
      return avg_heartRate;
    } finally {
      cursor.close();
    }
  }

  /**
   * Removes every point of the training regardless of approval or upload state.
   * TrainingDao.deleteTraining calls it before deleting the training row itself.
   */
  protected static void deleteByTraining(SqlDatabase database, long trainingId) {
    AerobiaLog.warn("LocationDao", "Delete locations for training id " + trainingId);
    String query = "DELETE FROM location WHERE training_id = ?";
    Object[] args = toArgs(trainingId);
    database.execSql(query, args);
  }

  protected static void deleteExpired(SqlDatabase database, long expiryTime) {
    AerobiaLog.warn("LocationDao", "Delete expired locations");
    // Trainings are chosen through a subquery on the training table: upload_state 2 and expired_at
    // before expiryTime. This must therefore run while those training rows still exist, and
    // TrainingDao.deleteExpiredTrainings calls it before deleting them.
    String query = "DELETE FROM location WHERE training_id IN " +
            "(SELECT id FROM training WHERE upload_state = ? AND expired_at < ?)";
    Object[] args = toArgs(2, expiryTime);
    database.execSql(query, args);
  }
}
