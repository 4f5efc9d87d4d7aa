/*
 * Adapts a DbRunnable to DbFunction, so the create script runs through executeWrite in a
 * transaction.
 */
package lv.scada.aerobia.db;

class CreateScriptFunction implements DbFunction<Void> {

	private final DbRunnable step;
	
	final DatabaseHelper helper;
	
	CreateScriptFunction(DatabaseHelper helper, DbRunnable step) {
		this.helper = helper;
		this.step = step;
	}
	
	@Override
	public Void perform(SqlDatabase db) {
		step.execute(db);
		return null;
	}

}
