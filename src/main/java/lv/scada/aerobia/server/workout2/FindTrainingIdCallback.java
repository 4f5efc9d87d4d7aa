/*
 * Database read that looks up the local training id stored for a workout's server id; the result
 * may be null, which WorkoutDeleter treats as not found.
 */
package lv.scada.aerobia.server.workout2;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.model.TrainingRemovalRequest;

class FindTrainingIdCallback implements DbFunction<Long> {

    private final TrainingRemovalRequest workout;

    FindTrainingIdCallback(TrainingRemovalRequest workout) {
        this.workout = workout;
    }

    public Long queryTrainingId(SqlDatabase db) {
        return TrainingDao.getTrainingIdByServerId(db, workout.getServerId());
    }

    @Override
    public Long perform(SqlDatabase db) {
        return queryTrainingId(db);
    }

}
