/*
 * Write run by startTraining through DatabaseHelper.write. It calls DbOperations.clearAll and then
 * inserts the new training, so the clear never removes the new row.
 */
package lv.scada.aerobia.service;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.DbOperations;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.model.Training;

class CreateTrainingTask implements DbFunction<Void> {
    final AerobiaService service;
    private final Training training;

    CreateTrainingTask(AerobiaService service, Training training) {
        this.service = service;
        this.training = training;
    }

    @Override
    public Void perform(final SqlDatabase db) {
        DbOperations.clearAll(db);
        TrainingDao.createTraining(db, training);
        return null;
    }
}
