/*
 * Load state of the workouts list; WorkoutsHandler sets complete or failed.
 */
package lv.scada.aerobia.activity;

public enum WorkoutsLoadState {

    loading, complete, failed
}
