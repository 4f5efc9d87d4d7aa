/*
 * Database function that looks up the training statistics stored for one training id, passing the
 * id fixed at construction to FinishedQuery.findByTrainingId through queryActivity.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.FinishedQuery;
import lv.scada.aerobia.model.TrainingStats;

class ActivityByIdQuery implements DbFunction<TrainingStats> {
  /**
   * Training id given at construction and used by every lookup.
   */
  private final long id;

  ActivityByIdQuery(long id) {
    this.id = id;
  }

  public TrainingStats queryActivity(SqlDatabase db) {
    TrainingStats value = FinishedQuery.findByTrainingId(db, id);
    return value;
  }

  @Override
  public TrainingStats perform(SqlDatabase sql) {
    // Returns whatever FinishedQuery finds.
    return queryActivity(sql);
  }
}
