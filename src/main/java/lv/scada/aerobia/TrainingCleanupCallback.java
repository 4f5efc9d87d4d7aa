/*
 * Database task run by AerobiaLifecycle.removeExpiredTrainings; it deletes expired trainings
 * through TrainingDao and returns null.
 */
package lv.scada.aerobia;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.TrainingDao;

/**
 * Remove expired trainings.
 */
class TrainingCleanupCallback implements DbFunction<Void> {

    @Override
    public Void perform(SqlDatabase database) {
        TrainingDao.deleteExpiredTrainings(database);
        return null;
    }
}
