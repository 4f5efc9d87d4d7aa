/*
 * Adapts a DbRunnable to DbFunction, so the drop script runs through executeWrite in a
 * transaction.
 */
package lv.scada.aerobia.db;

class DropScriptFunction implements DbFunction<Void> {

	private final DbRunnable step;
	
	final DatabaseHelper helper;
	
	DropScriptFunction(DatabaseHelper helper, DbRunnable step) {
		this.helper = helper;
		this.step = step;
	}
	
	@Override
	public Void perform(SqlDatabase db) {
		step.execute(db);
		return null;
	}

}
