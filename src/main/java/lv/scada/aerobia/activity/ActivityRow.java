/*
 * One entry of the activities list: either a loading placeholder with no activity, or an activity
 * whose image a worker task fills in later.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.server.model.ActivityWrapper;
import lv.scada.aerobia.util.CacheEntry;

/**
 * Holds row state of the activities list.
 */
class ActivityRow {

    final ActivityRowType rowType;

    private final ActivityWrapper activity;

    /**
     * Set from a worker thread by ActivitiesImageCallback; null until then.
     */
    private CacheEntry image;

    /**
     * Loading placeholder: the activity is null, so read it only from activity rows.
     */
    public ActivityRow() {
        this.activity = null;
        this.rowType = ActivityRowType.LOADING_ROW_TYPE;
    }

    public ActivityRow(final ActivityWrapper activity) {
        this.activity = activity;
        this.rowType = ActivityRowType.ACTIVITY_ROW_TYPE;
    }

    public ActivityRowType getRowType() {
        return rowType;
    }

    public void setImage(CacheEntry image) {
        this.image = image;
    }

    public ActivityWrapper getActivity() {
        return activity;
    }

    public CacheEntry getImage() {
        return image;
    }
}
