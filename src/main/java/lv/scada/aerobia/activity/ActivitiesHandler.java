/*
 * Turns messages from the activities loader and the image tasks into updates of
 * ActivitiesActivity's list, on the handler's thread. A "loaded" message (what 0) drops the
 * trailing loading row and appends one row per ActivityWrapper from the bundle. It then marks the
 * state complete and, when the pool, image manager and server all exist, submits one image task
 * per new row, all sharing one countdown. When the countdown reaches zero, the last task sends
 * what 3, which only redraws the list. What 1 drops the loading row, toasts a failure and marks
 * the state failed.
 */
package lv.scada.aerobia.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.R;
import lv.scada.aerobia.concurrent.ForkPool;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.ActivityWrapper;
import lv.scada.aerobia.util.ImageManager;

class ActivitiesHandler extends Handler {

    /**
     * Weak so that a queued message does not keep a finished activity in memory; handleMessage
     * drops the message once the activity is gone or finishing.
     */
    private final WeakReference<ActivitiesActivity> activityRef;

    public ActivitiesHandler(final ActivitiesActivity activity) {
        this.activityRef = new WeakReference<ActivitiesActivity>(activity);
    }

    @Override
    public void handleMessage(final Message m) {
        AerobiaLog.info("ActivitiesActivity", "Receive a message: " + m.what);
        final ActivitiesActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            switch (m.what) {
                case 0: // activities loaded
                    // Adds are batched: notifications are held until the finally block, which
                    // redraws the list once even if building the rows throws.
                    activity.adapter.setNotifyOnChange(false);
                    try {
                        if (activity.adapter.getCount() > 0) {
                            // The placeholder for an ongoing load can only be the last row, so
                            // only that row is checked.
                            final ActivityRow activityRow = activity.adapter.getItem(activity.adapter.getCount() - 1);
                            if (activityRow.getRowType() == ActivityRowType.LOADING_ROW_TYPE) {
                                activity.adapter.remove(activityRow);
                            }
                        }

                        // If the bundle has no "activities" array, the loop below throws; the
                        // finally still redraws, the outer catch logs it, and the state stays
                        // unchanged.
                        final ActivityWrapper[] activities = (ActivityWrapper[]) m.getData().getParcelableArray("activities");

                        final List<ActivityRow> list = new ArrayList<ActivityRow>(activities.length);
                        for (final ActivityWrapper activityWrapper : activities) {
                            list.add(new ActivityRow(activityWrapper));
                        }

                        for (final ActivityRow row : list) {
                            activity.adapter.add(row);
                        }

                        activity.listView.setClickable(true);
                        activity.state = ActivitiesLoadState.complete;

                        final ForkPool detailsLoader = activity.tracker;
                        final ImageManager imgManager = AerobiaApplication.getImageManager();
                        final ServerClient server = AerobiaApplication.getServer();

                        if (detailsLoader != null && imgManager != null && server != null) {
                            // Starts at the number of new rows and each task decrements it, so
                            // with 4 rows the task that takes it from 1 to 0 sends the redraw.
                            // With no rows, no task is submitted and no redraw message follows.
                            AtomicInteger counter = new AtomicInteger(list.size());
                            for (ActivityRow activityRow : list) {
                                detailsLoader.submit(new ActivitiesImageCallback(this, activityRow, imgManager, server, counter));
                            }
                        }
                    } finally {
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
                case 1: // loading failed
                    if (activity.adapter.getCount() > 0) {
                        final ActivityRow activityRow = activity.adapter.getItem(activity.adapter.getCount() - 1);
                        if (activityRow.getRowType() == ActivityRowType.LOADING_ROW_TYPE) {
                            activity.adapter.remove(activityRow);
                        }
                    }
                    Toast.makeText(activity, activity.getString(R.string.global_loading_fail), Toast.LENGTH_LONG).show();

                    activity.listView.setClickable(true);
                    activity.state = ActivitiesLoadState.failed;
                    break;
                case 3: // images loaded
                    activity.adapter.notifyDataSetChanged();
                    break;
                default:
                    AerobiaLog.error("ActivitiesActivity", "Unknown message: " + m.what);
            }
        } catch (Exception e) {
            AerobiaLog.error("ActivitiesActivity", e, "Handler exception");
        }
    }
}
