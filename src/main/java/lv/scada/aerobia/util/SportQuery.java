/*
 * Database query that loads the sport settings for one sport id through SportDao. The id is fixed
 * at construction, so DatabaseHelper.read can run the query later.
 */
package lv.scada.aerobia.util;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.SportDao;
import lv.scada.aerobia.model.TrainingSettings;

class SportQuery implements DbFunction<TrainingSettings> {

    private final int sportId;

    SportQuery(int sportId) {
        this.sportId = sportId;
    }

    @Override
    public TrainingSettings perform(SqlDatabase db) {
        TrainingSettings result = SportDao.getSportById(db, sportId);
        return result;
    }

}
