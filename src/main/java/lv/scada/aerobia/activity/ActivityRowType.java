package lv.scada.aerobia.activity;

/**
 * Row types of the activities list.
 */
public enum ActivityRowType {
    /**
     * Activity rows hold an activity; loading rows hold none.
     */
    ACTIVITY_ROW_TYPE,
    LOADING_ROW_TYPE;
}
