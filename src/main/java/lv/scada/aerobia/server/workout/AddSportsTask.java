/*
 * Adapts a DbRunnable to DbFunction so it can be passed to DatabaseHelper.write. perform delegates
 * to apply, which runs the wrapped step on the given database and always returns null.
 */
package lv.scada.aerobia.server.workout;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.DbRunnable;
import lv.scada.aerobia.db.SqlDatabase;

class AddSportsTask implements DbFunction {

    final SportsResultHandler handler;
    private final DbRunnable result;

    AddSportsTask(SportsResultHandler handler, DbRunnable result) {
        this.handler = handler;
        this.result = result;
    }

    public Void apply(SqlDatabase db) {
        result.execute(db);

        return null;
    }

    @Override
    public Object perform(SqlDatabase db) {
        return apply(db);
    }
}
