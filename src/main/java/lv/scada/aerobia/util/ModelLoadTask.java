/*
 * Database function that looks up the stored image Attachment for one URL key through ImageDao and
 * returns it as the result of perform.
 */
package lv.scada.aerobia.util;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.ImageDao;
import lv.scada.aerobia.model.Attachment;

class ModelLoadTask implements DbFunction<Attachment> {
    private final String key;
    final ImageManager owner;

    ModelLoadTask(ImageManager imageManager, String key) {
        super();
        this.owner = imageManager;
        this.key = key;
    }

    public Attachment loadModel(SqlDatabase db) {
        return ImageDao.findByUrl(db, key);
    }

    @Override
    public Attachment perform(SqlDatabase db) {
        return loadModel(db);
    }
}
