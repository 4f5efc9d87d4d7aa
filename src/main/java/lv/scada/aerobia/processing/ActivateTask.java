/*
 * Database write task that calls AutoPause.tryAutoPause for its training when performed.
 * AutoPause.activate schedules it through DatabaseHelper.write.
 */
package lv.scada.aerobia.processing;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.model.Training;

class ActivateTask implements DbFunction {

    private final Training training;

    ActivateTask(Training training) {
        this.training = training;
    }

    public Void activate(SqlDatabase database) {
        AutoPause.tryAutoPause(database, training);
        return null;
    }

    @Override
    public Object perform(SqlDatabase database) {
        return activate(database);
    }

}
