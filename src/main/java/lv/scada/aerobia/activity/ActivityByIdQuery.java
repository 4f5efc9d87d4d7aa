package lv.scada.aerobia.activity;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.FinishedQuery;
import lv.scada.aerobia.model.TrainingStats;

/**
 * Database function that finds finished-training stats by training id.
 */
class ActivityByIdQuery implements DbFunction {
  private final long id;

  ActivityByIdQuery(long id) {
    this.id = id;
  }

  public TrainingStats queryActivity(SqlDatabase db) {
    TrainingStats value = FinishedQuery.findByTrainingId(db, id);
    return value;
  }

  @Override
  public Object perform(SqlDatabase sql) {
    // Returns whatever FinishedQuery finds, as a plain Object.
    return queryActivity(sql);
  }
}
