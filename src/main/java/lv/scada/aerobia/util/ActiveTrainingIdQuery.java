/*
 * Database query that looks up the id of the current user's unfinished training through
 * TrainingDao, reading the user id from UserContext each time it runs.
 */
package lv.scada.aerobia.util;

import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.TrainingDao;

class ActiveTrainingIdQuery implements DbFunction<Long> {

    @Override
    public Long perform(SqlDatabase db) {
        Long trainingId = TrainingDao.getUnfinishedTrainingId(db, UserContext.getUserId());
        return trainingId;
    }

}
