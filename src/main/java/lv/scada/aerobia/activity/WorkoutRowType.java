package lv.scada.aerobia.activity;

/**
 * Row types of the workouts list.
 */
public enum WorkoutRowType {
    /**
     * Only workout rows hold a workout; group rows hold a calendar.
     */
    WORKOUT_ROW_TYPE,
    WORKOUT_GROUP_ROW_TYPE,
    LOADING_ROW_TYPE;
}
