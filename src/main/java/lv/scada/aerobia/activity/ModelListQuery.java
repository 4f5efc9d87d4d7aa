/*
 * Database function that returns all sport settings from SportDao as given; perform only delegates
 * to queryModelList.
 */
package lv.scada.aerobia.activity;

import java.util.List;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.SportDao;
import lv.scada.aerobia.model.TrainingSettings;

class ModelListQuery implements DbFunction<List<TrainingSettings>> {
  public ModelListQuery() {
  }

  public List<TrainingSettings> queryModelList(SqlDatabase db) {
    // The list is handed back untouched, so its order and mutability are whatever getAllSports
    // provides.
    List<TrainingSettings> values = SportDao.getAllSports(db);
    return values;
  }

  @Override
  public List<TrainingSettings> perform(SqlDatabase sql) {
    return queryModelList(sql);
  }
}
