/*
 * Database function that, when performed with an SqlDatabase, deletes the stored image records
 * matching one URL key and returns null.
 */
package lv.scada.aerobia.util;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.ImageDao;

class ModelDeleteTask implements DbFunction {
    private final String key;
    final ImageManager owner;

    ModelDeleteTask(ImageManager imageManager, String key) {
        super();
        this.owner = imageManager;
        this.key = key;
    }

    public Void deleteModel(SqlDatabase db) {
        ImageDao.deleteByUrl(db, key);
        return null;
    }

    @Override
    public Object perform(SqlDatabase db) {
        return deleteModel(db);
    }
}
