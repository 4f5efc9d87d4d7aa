/*
 * Database query that loads the current user's unfinished training as a full Training object,
 * reading the user id from UserContext each time perform runs.
 */
package lv.scada.aerobia.util;

import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.model.Training;

class ActiveTrainingQuery implements DbFunction<Training> {

    @Override
    public Training perform(SqlDatabase db) {
        Training training = TrainingDao.getUnfinishedTraining(db, UserContext.getUserId());
        return training;
    }

}
