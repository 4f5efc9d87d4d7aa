/*
 * Database function that inserts one Attachment through ImageDao and returns null; it keeps a
 * reference to the model, so it inserts whatever that model holds when perform runs.
 */
package lv.scada.aerobia.util;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.ImageDao;
import lv.scada.aerobia.model.Attachment;

class ModelSaveTask implements DbFunction {
    private final Attachment model;
    final ImageManager owner;

    ModelSaveTask(ImageManager imageManager, Attachment model) {
        super();
        this.owner = imageManager;
        this.model = model;
    }

    public Void saveModel(SqlDatabase db) {
        ImageDao.insertAttachment(db, model);
        return null;
    }

    @Override
    public Object perform(SqlDatabase db) {
        return saveModel(db);
    }
}
