/*
 * Database function that loads the Waypoint list from DbOperations.findAll; perform delegates to
 * loadItems, so both entry points return the same list.
 */
package lv.scada.aerobia.processing;

import java.util.List;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.DbOperations;
import lv.scada.aerobia.model.Waypoint;

class ItemListLoader implements DbFunction<List<Waypoint>> {

	public List<Waypoint> loadItems(final SqlDatabase db) {
		return DbOperations.findAll(db);
	}

	@Override
	public List<Waypoint> perform(final SqlDatabase db) {
		return loadItems(db);
	}
}
