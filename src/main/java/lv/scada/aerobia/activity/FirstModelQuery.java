/*
 * Database function that returns the first sport setting in SportDao's full list, or null when the
 * list is empty.
 */
package lv.scada.aerobia.activity;

import java.util.List;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.SportDao;
import lv.scada.aerobia.model.TrainingSettings;

class FirstModelQuery implements DbFunction<TrainingSettings> {
  public FirstModelQuery() {
  }

  public TrainingSettings queryFirstModel(SqlDatabase db) {
    List<TrainingSettings> values = SportDao.getAllSports(db);
    // Which entry counts as first depends on the order in which getAllSports returns them.
    return values.isEmpty() ? null : values.get(0);
  }

  @Override
  public TrainingSettings perform(SqlDatabase sql) {
    return queryFirstModel(sql);
  }
}
