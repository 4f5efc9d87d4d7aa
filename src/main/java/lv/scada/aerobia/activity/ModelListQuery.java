package lv.scada.aerobia.activity;

import java.util.List;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.SportDao;
import lv.scada.aerobia.model.TrainingSettings;

/**
 * Database function returning every sport from SportDao.
 */
class ModelListQuery implements DbFunction {
  public ModelListQuery() {
  }

  public List<TrainingSettings> queryModelList(SqlDatabase db) {
    List<TrainingSettings> values = SportDao.getAllSports(db);
    return values;
  }

  @Override
  public Object perform(SqlDatabase sql) {
    // perform returns the List as a plain Object.
    return queryModelList(sql);
  }
}
