/*
 * Database query that returns the list TrainingDao.getAllTrainings gives for the current user,
 * reading the user id from UserContext when perform runs.
 */
package lv.scada.aerobia.util;

import java.util.List;

import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.model.Training;

class LocalTrainingsQuery implements DbFunction<List<Training>> {

    @Override
    public List<Training> perform(SqlDatabase db) {
        List<Training> orphanTrainings = TrainingDao.getAllTrainings(db, UserContext.getUserId());
        return orphanTrainings;
    }

}
