/*
 * Stores sport entries as rows of the sport table, each mapped to a TrainingSettings whose
 * typeCode serves as the row id. saveSport tries an update by that id and falls back to an insert,
 * and toContentValues includes the id only on the insert path. selectSport moves the last_selected
 * flag onto one row and bumps its usage counter. getLastSelectedSport reads that flag back through
 * getLastSelectedId and getSportById.
 */
package lv.scada.aerobia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.error.DaoException;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.TrainingSettings;

public class SportDao extends BaseDao {

  public static TrainingSettings getLastSelectedSport(SqlDatabase db) {
    // Falls back to id 1 when no row is flagged; getSportById returns null if that id does not
    // exist either.
    int id = getLastSelectedId(db);
    return getSportById(db, id);
  }

  public static void selectSport(SqlDatabase db, long sportId) {
    // Clearing every flag must come first; the second statement then sets it on the chosen row
    // only and adds 1 to used_fq. An unknown sportId leaves no row selected.
    db.execSql("UPDATE sport SET last_selected = 0");
    db.execSql("UPDATE sport set last_selected = 1, used_fq = used_fq + 1 WHERE id = ?", (Object[]) toArgs(sportId));
  }

  public static List<TrainingSettings> getAllSports(SqlDatabase db) {
    // There is no ORDER BY, so the list follows the table's returned order.
    Cursor cursor = db.query("SELECT * FROM sport", null);
    return readSports(cursor);
  }

  public static void saveSport(SqlDatabase db, TrainingSettings sport) {
    AerobiaLog.info("SportDao", "Insert or update sport with name " + sport.getLabel() + " / " + sport.getComment());
    // update returns the number of rows changed. 0 means no row has this typeCode as id, so a new
    // row is inserted with it.
    int updated = updateSport(db, sport);
    if (updated == 0) {
      insertSport(db, sport);
    }
  }

  public static TrainingSettings getSportById(SqlDatabase db, int trainingSettingsId) {
    Cursor cursor = db.query("SELECT * FROM sport WHERE id = ?", toArgs(trainingSettingsId));
    try {
      if (!cursor.moveToFirst()) {
        return null;
      }
      TrainingSettings res = readSport(cursor);

      // A second row with the same id raises DaoException instead of one being picked silently.
      if (cursor.moveToNext()) {
        throw new DaoException("More than one sport with given id found");
      }

      return res;
    } finally {
      cursor.close();
    }
  }

  private static int updateSport(SqlDatabase db, TrainingSettings trainingSettings) {
    AerobiaLog.info("SportDao", "Update sport with name " + trainingSettings.getLabel() + " / " + trainingSettings.getComment());
    ContentValues row = toContentValues(trainingSettings, false);
    // id is not among the values, so the update overwrites the other columns and keeps the id.
    return db.update("sport", row, "id = ?", toArgs(trainingSettings.getTypeCode()));
  }

  private static void insertSport(SqlDatabase db, TrainingSettings trainingSettings) {
    AerobiaLog.info("SportDao", "Insert sport with name " + trainingSettings.getLabel() + " / " + trainingSettings.getComment());
    ContentValues row = toContentValues(trainingSettings, true);
    db.insert("sport", null, row);
  }

  private static int getLastSelectedId(SqlDatabase db) {
    Cursor cursor = db.query("SELECT id FROM sport WHERE last_selected = ?", toArgs(1));
    try {
      // The default of 1 is used when no row has last_selected = 1; if several are flagged, the
      // first returned wins.
      int lastSelectedId = 1;
      if (cursor.moveToFirst()) {
        lastSelectedId = cursor.getInt(0);
      }

      return lastSelectedId;
    } finally {
      cursor.close();
    }
  }

  private static TrainingSettings readSport(Cursor cursor) {
    TrainingSettings res = new TrainingSettings();
    // Each column must pair with the same column in toContentValues; for example, distance is read
    // through setEnabledFromInt and written from getEnabledCode.
    res.setTypeCode(getInt(cursor, "id"));
    res.setLabel(getString(cursor, "name_ru"));
    res.setComment(getString(cursor, "name_en"));
    res.setUnit(getString(cursor, "icon_url"));
    res.setNotes(getString(cursor, "white_icon_url"));
    res.setEnabledFromInt(getInt(cursor, "distance"));
    res.setMode(getString(cursor, "dimension"));
    res.setThreshold(getFloat(cursor, "calories"));
    res.setAutoPauseFromInt(getInt(cursor, "most_used"));
    return res;
  }

  private static List<TrainingSettings> readSports(Cursor cursor) {
    List<TrainingSettings> trainingSettingsList = new ArrayList<>();
    try {
      if (cursor.moveToFirst()) {
        do {
          trainingSettingsList.add(readSport(cursor));
        } while (cursor.moveToNext());
      }
    } finally {
      cursor.close();
    }
    return trainingSettingsList;
  }

  private static ContentValues toContentValues(TrainingSettings sport, boolean addId) {
    ContentValues row;
    // Capacity is 9 with the id and 8 without; only inserts add the id.
    if (addId) {
      row = new ContentValues(9);
      row.put("id", sport.getTypeCode());
    } else {
      row = new ContentValues(8);
    }
    row.put("name_ru", sport.getLabel());
    row.put("name_en", sport.getComment());
    row.put("icon_url", sport.getUnit());
    row.put("white_icon_url", sport.getNotes());
    row.put("distance", sport.getEnabledCode());
    row.put("dimension", sport.getMode());
    row.put("calories", sport.getThreshold());
    row.put("most_used", sport.getAutoPauseCode());
    return row;
  }

}
