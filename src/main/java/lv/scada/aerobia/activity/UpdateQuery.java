/*
 * Database function that passes its stored value to SportDao.selectSport and returns null, because
 * the update yields no result.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.SportDao;

class UpdateQuery implements DbFunction<Void> {
  private final int value;

  UpdateQuery(int value) {
    this.value = value;
  }

  public Void runUpdate(SqlDatabase db) {
    SportDao.selectSport(db, value);
    return null;
  }

  @Override
  public Void perform(SqlDatabase sql) {
    return runUpdate(sql);
  }
}
