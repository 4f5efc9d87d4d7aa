/*
 * A unit of work given a wrapped database, returning the caller's result.
 */
package lv.scada.aerobia.db;

public interface DbFunction<R> {

	public R perform(SqlDatabase database);
}
