/*
 * Computes a finished training's stats, read by TrainingStopper before FinishTrainingTask stores
 * them. Duration and sport come from the stopper's in-memory training, which stopTraining has
 * already stamped. Distance, speeds, heart rate and altitude come from location queries keyed by
 * the id.
 */
package lv.scada.aerobia.service;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.LocationDao;
import lv.scada.aerobia.db.dao.SportDao;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.model.Insets;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.util.TrainingUtil;

/**
 * Builds the stats for one training. timestamp is the training's id.
 */
class ReadResultTask implements DbFunction<TrainingStats> {
    final TrainingStopper stopper;
    private final long timestamp;

    ReadResultTask(final TrainingStopper stopper, final long timestamp) {
        this.stopper = stopper;
        this.timestamp = timestamp;
    }

    @Override
    public TrainingStats perform(final SqlDatabase db) {
        final TrainingStats stats = new TrainingStats();
        stats.setRecordId(timestamp);
        final long activeDuration = TrainingUtil.getActiveDurationIfAny(stopper.training);
        stats.setDuration(activeDuration);
        final float distance = LocationDao.getTotalDistance(db, timestamp);
        // The stored distance is divided by 1000 for the stats, so 5234 becomes 5.234.
        stats.setDistance(distance / 1000f);
        stats.setMaxSpeed(TrainingUtil.msToKmh(LocationDao.getMaxSpeedApproved(db, timestamp)));
        // Under one second there is no speed to divide out, so it stays 0.
        stats.setAverageSpeed(activeDuration < 1000L ? 0f : TrainingUtil.msToKmh( (distance / (activeDuration / 1000L) ) ));
        stats.setAverageHeartRate(LocationDao.getAvgHeartRateApproved(db, timestamp));
        stats.setMaximumHeartRate(LocationDao.getMaxHeartRateApproved(db, timestamp));
        // The Insets fields carry maximum, minimum, climb and descent, in left, top, right and
        // bottom order.
        final Insets altitude = LocationDao.getAltitudeStats(db, timestamp);
        stats.setElevationMax(altitude.getLeft());
        stats.setElevationMin(altitude.getTop());
        stats.setClimb(altitude.getRight());
        stats.setDescent(altitude.getBottom());
        stats.setSportId(stopper.training.getSportId());

        // The threshold comes from the sport of the training row read back from the database, not
        // the in-memory sportId used above. It is paired with whole seconds of active time.
        stats.setCalories(TrainingUtil.calculateCaloriesForUser(SportDao.getSportById(db, TrainingDao.getTrainingById(db, timestamp, true).getSportId()).getThreshold(), activeDuration / 1000L));

        return stats;
    }
}
