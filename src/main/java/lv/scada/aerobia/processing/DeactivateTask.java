/*
 * Database write task that calls AutoPause.tryResume for its training when performed.
 * AutoPause.deactivate schedules it through DatabaseHelper.write.
 */
package lv.scada.aerobia.processing;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.model.Training;

class DeactivateTask implements DbFunction {

    private final Training training;

    DeactivateTask(Training training) {
        this.training = training;
    }

    public Void deactivate(SqlDatabase database) {
        AutoPause.tryResume(database, training);
        return null;
    }

    @Override
    public Object perform(SqlDatabase database) {
        return deactivate(database);
    }

}
