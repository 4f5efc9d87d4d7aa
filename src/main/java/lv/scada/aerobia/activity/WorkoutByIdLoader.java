/*
 * Database function that looks up the finished stats for one training id; perform delegates to
 * loadById, so both give the same result.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.FinishedQuery;
import lv.scada.aerobia.model.TrainingStats;

class WorkoutByIdLoader implements DbFunction<TrainingStats> {
  private final long id;

  WorkoutByIdLoader(long id) {
    this.id = id;
  }

  public TrainingStats loadById(SqlDatabase database) {
    return FinishedQuery.findByTrainingId( database, id );
  }

  @Override
  public TrainingStats perform(SqlDatabase db) {
    return loadById(db);
  }
}
