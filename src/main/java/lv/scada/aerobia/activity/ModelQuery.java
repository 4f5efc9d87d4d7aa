package lv.scada.aerobia.activity;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.SportDao;
import lv.scada.aerobia.model.TrainingSettings;

/**
 * Database function returning the last selected sport.
 */
class ModelQuery implements DbFunction {
  public ModelQuery() {
  }

  public TrainingSettings queryModel(SqlDatabase db) {
    TrainingSettings value = SportDao.getLastSelectedSport(db);
    return value;
  }

  @Override
  public Object perform(SqlDatabase sql) {
    // The result is returned as a plain Object.
    return queryModel(sql);
  }
}
