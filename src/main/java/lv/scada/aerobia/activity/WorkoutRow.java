/*
 * One entry of the workouts list, of a kind chosen by constructor: a loading placeholder with no
 * data, a workout row whose image is set later, or a month group header holding a calendar. The
 * separator flag starts on; WorkoutsHandler turns it off on the row just before each newly added
 * header.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.util.CacheEntry;
import lv.scada.aerobia.util.TinyCalendar;

/**
 * Holds row state of the workouts list.
 */
class WorkoutRow {

    final WorkoutRowType rowType;

    private final WorkoutWrapper workout;

    private final TinyCalendar calendar;

    /**
     * Set from a worker thread by WorkoutsImageCallback; stays null for header and loading rows.
     */
    private CacheEntry image;

    private boolean showSeparator = true;

    /**
     * Loading placeholder: workout and calendar are both null.
     */
    public WorkoutRow() {
        this.workout = null;
        this.calendar = null;
        this.rowType = WorkoutRowType.LOADING_ROW_TYPE;
    }

    public WorkoutRow(final WorkoutWrapper workout) {
        this.workout = workout;
        this.calendar = null;
        this.rowType = WorkoutRowType.WORKOUT_ROW_TYPE;
    }

    /**
     * Month header: only the calendar is set, and getWorkout returns null.
     */
    public WorkoutRow(final TinyCalendar calendar) {
        this.workout = null;
        this.calendar = calendar;
        this.rowType = WorkoutRowType.WORKOUT_GROUP_ROW_TYPE;
    }

    public WorkoutRowType getRowType() {
        return rowType;
    }

    public void setImage(CacheEntry image) {
        this.image = image;
    }

    public WorkoutWrapper getWorkout() {
        return workout;
    }

    public TinyCalendar getCalendar() {
        return calendar;
    }

    public CacheEntry getImage() {
        return image;
    }

    public void hideSeparator() {
        this.showSeparator = false;
    }

    public boolean isSeparatorShown() {
        return this.showSeparator;
    }
}
