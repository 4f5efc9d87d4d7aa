/*
 * Database function that asks SportDao for the last selected sport setting and returns it
 * unchanged, so a null from the DAO passes straight through.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.SportDao;
import lv.scada.aerobia.model.TrainingSettings;

class ModelQuery implements DbFunction<TrainingSettings> {
  public ModelQuery() {
  }

  public TrainingSettings queryModel(SqlDatabase db) {
    TrainingSettings value = SportDao.getLastSelectedSport(db);
    return value;
  }

  @Override
  public TrainingSettings perform(SqlDatabase sql) {
    return queryModel(sql);
  }
}
