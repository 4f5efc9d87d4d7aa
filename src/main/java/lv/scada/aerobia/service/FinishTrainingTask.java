/*
 * Final write of the TrainingStopper job, using the stats from ReadResultTask. It saves the
 * finished training and stores the stats only if they are absent. It then closes the last lap at
 * the training's last recorded location with its total distance, and marks the training expired
 * when no user is logged in.
 */
package lv.scada.aerobia.service;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.FinishedQuery;
import lv.scada.aerobia.db.dao.LapDao;
import lv.scada.aerobia.db.dao.LocationDao;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingStats;

class FinishTrainingTask implements DbFunction<Void> {
    final TrainingStopper stopper;
    private final Training training;
    private final TrainingStats result;

    FinishTrainingTask(final TrainingStopper stopper, final Training training, final TrainingStats result) {
        this.stopper = stopper;
        this.training = training;
        this.result = result;
    }

    @Override
    public Void perform(final SqlDatabase db) {
        // The training id keys the location, lap and expiry calls below.
        final long timestamp = training.getId();
        TrainingDao.updateTraining(db, training);
        FinishedQuery.insertIfAbsent(db, result);
        LapDao.finishLap(LocationDao.getLastLocation(db, timestamp), timestamp, training.getDistance(), db);
        if (!UserContext.isLoggedIn()) {
            TrainingDao.markExpired(db, timestamp);
        }
        return null;
    }
}
