/*
 * Database query for one training by id; the reload flag is passed straight to
 * TrainingDao.getTrainingById. Both values are fixed at construction, so DatabaseHelper.read can
 * run the query later.
 */
package lv.scada.aerobia.util;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.model.Training;

class TrainingQuery implements DbFunction<Training> {

    private final long trainingId;
    private final boolean reload;

    TrainingQuery(long trainingId, boolean reload) {
        this.trainingId = trainingId;
        this.reload = reload;
    }

    @Override
    public Training perform(SqlDatabase db) {
        Training training = TrainingDao.getTrainingById(db, trainingId, reload);
        return training;
    }

}
