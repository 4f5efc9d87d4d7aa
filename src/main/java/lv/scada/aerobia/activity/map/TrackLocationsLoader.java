/*
 * Wraps a training id as a DbFunction: perform passes whatever SqlDatabase it is given, together
 * with the id fixed at construction, straight to LocationDao.getAllLocations and returns that list
 * unchanged.
 */
package lv.scada.aerobia.activity.map;

import java.util.List;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.LocationDao;
import lv.scada.aerobia.model.TrackPoint2;

/**
 * Reads every stored location of one training, oldest first.
 */
class TrackLocationsLoader implements DbFunction<List<TrackPoint2>> {
    private final long trainingId;

    TrackLocationsLoader(long trainingId) {
        this.trainingId = trainingId;
    }

    @Override
    public List<TrackPoint2> perform(SqlDatabase db) {
        return LocationDao.getAllLocations(db, trainingId);
    }
}
