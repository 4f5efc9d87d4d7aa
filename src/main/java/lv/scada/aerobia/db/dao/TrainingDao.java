/*
 * Persists Training rows in the training table and coordinates deletion of their dependent rows
 * through LocationDao and the other DAOs. upload_state takes three values here: 0 is matched by
 * getOldestNonUploadedId and reassignUser, 1 is written by markUploaded, and 2 by markExpired,
 * which also sets expired_at for deleteExpiredTrainings. A training counts as unfinished while
 * end_time is NULL, and the unfinished and uploading lookups raise DaoException when more than one
 * row qualifies. Reads go through fillTraining and writes through toContentValues, which never
 * includes the local id.
 */
package lv.scada.aerobia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.error.DaoException;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.util.TimeUtils;

public class TrainingDao extends BaseDao {

  public static void deleteTraining(SqlDatabase db, long trainingId) {
    AerobiaLog.warn("TrainingDAO", "Delete training with id = " + trainingId);
    // Dependent rows are removed before the training row itself, each through its own statement.
    LocationDao.deleteByTraining(db, trainingId);
    LapDao.deleteByTrainingId(db, trainingId);
    FinishedQuery.deleteByTrainingId(db, trainingId);
    db.execSql("DELETE FROM training WHERE id = ?", (Object[]) toArgs(trainingId));
  }

  public static List<Training> getAllTrainings(SqlDatabase db, long userId) {
    AerobiaLog.info("TrainingDAO", "Get all training ownered by user " + userId);

    // Newest first by start_time.
    String query = "SELECT * FROM training WHERE user_id = ? ORDER BY start_time DESC";
    String[] args = toArgs(userId);

    Cursor cursor = db.query(query, args);
    try {
      List<Training> trainings = new ArrayList<>();
      if (cursor.moveToFirst()) {
        do {
          trainings.add(readTraining(cursor));
        } while (cursor.moveToNext());
      }
      AerobiaLog.info("TrainingDAO", trainings.size() + " training(s) found");
      return trainings;
    } finally {
      cursor.close();
    }
  }

  public static Long getTrainingIdByServerId(SqlDatabase db, int serverId) {
    AerobiaLog.warn("TrainingDAO", "Get training id by workout id = " + serverId);
    // If several rows share the server id, the first returned wins; null means none.
    Cursor cursor = db.query("SELECT id FROM training WHERE server_id = ?", toArgs(serverId));
    try {
      if (!cursor.moveToFirst()) {
        return null;
      }
      Long id = getLong(cursor, "id");
      AerobiaLog.info("TrainingDAO", "Training id of this training is " + id);
      return id;
    } finally {
      cursor.close();
    }
  }

  public static Training getTrainingById(SqlDatabase db, long trainingId, boolean throwIfNotFound) {
    String query = "SELECT * FROM training WHERE id = ?";
    String[] args = toArgs(trainingId);
    Cursor cursor = db.query(query, args);
    try {
      Training training = null;
      if (cursor.moveToFirst()) {
        training = new Training();
        fillTraining(cursor, training);
      }

      // With throwIfNotFound false, a missing id gives null.
      if (throwIfNotFound && training == null) {
        throw new DaoException("Training not found, id " + trainingId);
      }

      return training;
    } finally {
      cursor.close();
    }
  }

  public static Long getOldestNonUploadedId(SqlDatabase db, long userId) {
    AerobiaLog.info("TrainingDAO", "Check for the oldest non-uploaded training ownered by user " + userId);

    String query = "SELECT id FROM training WHERE upload_state = ? AND user_id = ? ORDER BY start_time";
    // 1 - 1 binds upload_state 0. Ascending start_time makes the first row the oldest.
    String[] args = toArgs(1 - 1, userId);
    Cursor cursor = db.query(query, args);
    try {
      return cursor.moveToFirst() ? cursor.getLong(0) : null;
    } finally {
      cursor.close();
    }
  }

  public static Long getUploadingTrainingId(SqlDatabase db, long userId) {
    AerobiaLog.info("TrainingDAO", "Check for finished training, currently being uploading and ownered by user " + userId);
    String query = "SELECT id FROM training WHERE upload_state = ? AND user_id = ?";
    // Matches upload_state 1, the value markUploaded writes.
    String[] args = toArgs(1, userId);
    Cursor cursor = db.query(query, args);
    try {
      Long trainingId = null;
      if (cursor.moveToFirst()) {
        trainingId = cursor.getLong(0);
        if (cursor.moveToNext()) {
          throw new DaoException("More than one training being uploading found.");
        }
      }
      return trainingId;
    } finally {
      cursor.close();
    }
  }

  public static void createTraining(SqlDatabase db, Training training) {
    // A new training is stored with server_id -1; insertTraining then writes the new row id back
    // onto the object.
    training.setServerId(-1L);
    insertTraining(db, training);
  }

  public static void addDistance(SqlDatabase db, long trainingId, float distance) {
    // The increment happens inside SQL, so the stored value is updated without being read first.
    // An unknown id changes nothing.
    String query = "UPDATE training SET distance = distance + ? WHERE id = ?";
    Object[] args = toArgs(distance, trainingId);
    db.execSql(query, args);
  }

  public static void markExpired(SqlDatabase db, long trainingId) {
    String query = "UPDATE training SET upload_state = ?, expired_at = ? WHERE id = ?";
    // 86,400,000 ms is 24 hours, so expired_at lands one day after now.
    Object[] args = toArgs(2, TimeUtils.now() + 86400000L, trainingId);
    db.execSql(query, args);
  }

  public static void deleteExpiredTrainings(SqlDatabase db) {
    AerobiaLog.warn("TrainingDAO", "We are going to remove expired training ");

    long now = TimeUtils.now();
    // Child rows go first because LocationDao.deleteExpired finds trainings through a subquery on
    // this table. Deleting the trainings first would leave their locations unmatched. All steps
    // share the same now.
    LocationDao.deleteExpired(db, now);
    FinishedQuery.deleteExpired(db, now);
    LapDao.deleteExpired(db, now);

    String query = "DELETE FROM training WHERE upload_state = ? AND expired_at < ?";
    Object[] args = toArgs(2, now);
    db.execSql(query, args);
  }

  public static void reassignUser(SqlDatabase db, long oldUserId, long newUserId) {
    // Only trainings still unfinished (end_time NULL) and at upload_state 0 move to the new user.
    String query = "UPDATE training SET user_id = ? WHERE end_time IS NULL AND user_id = ? AND upload_state = ?";
    Object[] args = toArgs(newUserId, oldUserId, 0);
    db.execSql(query, args);
  }

  public static void markUploaded(SqlDatabase db, long trainingId, long serverId, int request) {
    String query = "UPDATE training SET server_id = ?, upload_state = ?, post_id = ? WHERE id = ?";
    // request is stored as post_id, and upload_state becomes 1.
    Object[] args = toArgs(serverId, 1, request, trainingId);
    db.execSql(query, args);
  }

  /**
   * The row is matched by getId, the local row id. Anything other than exactly one
   * updated row raises DaoException.
   */
  public static void updateTraining(SqlDatabase db, Training training) {
    long trainingId = training.getId();

    // toContentValues omits id, so the row keeps its id and every listed column is overwritten.
    ContentValues row = toContentValues(training);
    int rows = db.update("training", row, "id = ?", toArgs(trainingId));

    if (rows != 1) {
      throw new DaoException("Update by ID method updates not one row, but " + rows);
    }
  }

  public static Long getUnfinishedTrainingId(SqlDatabase db, int userId) {
    // Several matches raise DaoException rather than one being picked.
    String query = "SELECT id FROM training WHERE end_time IS NULL AND user_id = ?";
    String[] args = toArgs(userId);
    Cursor cursor = db.query(query, args);
    try {
      Long trainingId = null;
      if (cursor.moveToFirst()) {
        trainingId = cursor.getLong(0);
        if (cursor.moveToNext()) {
          throw new DaoException("More than one unfinished training found.");
        }
      }
      return trainingId;
    } finally {
      cursor.close();
    }
  }

  public static Training getUnfinishedTraining(SqlDatabase db, int userId) {
    String query = "SELECT * FROM training WHERE end_time IS NULL AND user_id = ?";
    String[] args = toArgs(userId);
    Cursor cursor = db.query(query, args);
    try {
      Training training = null;
      if (cursor.moveToFirst()) {
        training = new Training();
        fillTraining(cursor, training);
        // Replaces the stored distance column with the sum from LocationDao.getTotalDistance,
        // which counts approved and unapproved points alike. This extra query runs before the
        // duplicate check below.
        fillDistance(db, training);

        if (cursor.moveToNext()) {
          throw new DaoException("More than one unfinished training found.");
        }
      }
      return training;
    } finally {
      cursor.close();
    }
  }

  private static void insertTraining(SqlDatabase db, Training training) {
    ContentValues row = toContentValues(training);
    // The value insert returns is stored as the training's id.
    long trainingId = db.insert("training", null, row);
    training.setId(trainingId);
  }

  private static void fillTraining(Cursor res, Training training) {
    // Nullable getters serve columns that can be NULL, such as end_time on an unfinished training;
    // plain getters serve the rest.
    training.setId(getNullableLong(res, "id"));
    training.setServerId(getNullableLong(res, "server_id"));
    training.setPostId(getNullableInt(res, "post_id"));
    training.setStartedAt(getNullableLong(res, "start_time"));
    training.setFinishedAt(getNullableLong(res, "end_time"));
    training.setPausedAt(getNullableLong(res, "pause_start_time"));
    training.setPauseTotalTime(getLong(res, "pause_total_time"));
    training.setSegment(getNullableInt(res, "segment"));
    training.setUserId(getLong(res, "user_id"));
    training.setAutoPause(getInt(res, "auto_pause"));
    training.setSportId(getInt(res, "sport_id"));
    training.setDistance(getFloat(res, "distance"));
    training.setSlowMotion(getInt(res, "slow_motion"));
  }

  private static void fillDistance(SqlDatabase db, Training training) {
    float distance = LocationDao.getTotalDistance(db, training.getId());
    training.setDistance(distance);
  }

  private static Training readTraining(Cursor res) {
    Training training = new Training();
    fillTraining(res, training);
    return training;
  }

  private static ContentValues toContentValues(Training training) {
    // Writes the same columns fillTraining reads, except id. The 12 is only the initial capacity.
    ContentValues contentValues = new ContentValues(12);
    contentValues.put("server_id", training.getServerId());
    contentValues.put("post_id", training.getPostId());
    contentValues.put("start_time", training.getStartedAt());
    contentValues.put("end_time", training.getFinishedAt());
    contentValues.put("pause_start_time", training.getPausedAt());
    contentValues.put("pause_total_time", training.getPauseTotalTime());
    contentValues.put("segment", training.getSegment());
    contentValues.put("user_id", training.getUserId());
    contentValues.put("auto_pause", training.getAutoPause());
    contentValues.put("sport_id", training.getSportId());
    contentValues.put("distance", training.getDistance());
    contentValues.put("slow_motion", training.getSlowMotion());
    return contentValues;
  }

}
