/*
 * Adapts a DbRunnable from the application's sources to DbFunction, so onCreate runs each one in a
 * transaction.
 */
package lv.scada.aerobia.db;

class ExtraScriptFunction implements DbFunction<Void> {

    private final DbRunnable step;

    final DatabaseHelper helper;

    ExtraScriptFunction(DatabaseHelper helper, DbRunnable step) {
        this.helper = helper;
        this.step = step;
    }

    @Override
    public Void perform(SqlDatabase db) {
        step.execute(db);
        return null;
    }
}
