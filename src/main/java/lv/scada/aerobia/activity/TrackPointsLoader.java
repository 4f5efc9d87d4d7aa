package lv.scada.aerobia.activity;

import java.util.Collections;
import java.util.List;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.LapDao;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrackPoint;

class TrackPointsLoader implements DbFunction<List<TrackPoint>> {
  private final Training training;

  TrackPointsLoader(Training training) {
    this.training = training;
  }

  /**
   * Without a training, this returns an empty immutable list.
   */
  public List<TrackPoint> loadTrackPoints(SqlDatabase database) {
    List<TrackPoint> result;
    if( this.training != null ) {
      long startTime = training.getStartedAt();
      // Points are found by the training id, but their offsets use the local start time.
      result = LapDao.findByTraining( database, this.training.getId() );
      // make point times relative to the training start
      for( TrackPoint point : result ) {
        // The loaded points are changed in place, e.g. start 1,000,000 and point 1,060,000 give
        // 60,000.
        point.setStartTime( point.getStartTime() - startTime );
      }
    } else {
      result = Collections.emptyList();
    }
    return result;
  }

  @Override
  public List<TrackPoint> perform(SqlDatabase db) {
    return loadTrackPoints(db);
  }
}
