/*
 * Load state of the activities list; ActivitiesHandler sets complete or failed.
 */
package lv.scada.aerobia.activity;

public enum ActivitiesLoadState {

    loading, complete, failed
}
