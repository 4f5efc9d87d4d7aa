/*
 * A unit of work on a wrapped database that returns nothing.
 */
package lv.scada.aerobia.db;

public interface DbRunnable {

    public void execute(SqlDatabase database);
}
