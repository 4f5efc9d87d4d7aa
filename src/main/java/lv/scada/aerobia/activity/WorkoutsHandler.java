/*
 * Applies loader and image-task messages to WorkoutsActivity's list on the handler's thread. For a
 * loaded page (what 0), it drops the loading row and turns the workouts into rows, adding a month
 * header before each new month. It appends them, hiding the separator above each header, marks the
 * state complete and submits one image task per new row, headers included, all sharing one
 * countdown. The task that ends the countdown sends what 3, which only redraws. What 1 drops the
 * loading row, toasts a failure and marks the state failed.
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
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.util.DateUtils;
import lv.scada.aerobia.util.ImageManager;
import lv.scada.aerobia.util.TinyCalendar;

class WorkoutsHandler extends Handler {

    /**
     * Weak so that queued messages do not keep a finished activity alive; they are dropped once it
     * is gone or finishing.
     */
    private final WeakReference<WorkoutsActivity> activityRef;

    public WorkoutsHandler(final WorkoutsActivity activity) {
        this.activityRef = new WeakReference<WorkoutsActivity>(activity);
    }

    @Override
    public void handleMessage(final Message m) {
        AerobiaLog.info("WorkoutsActivity", "Receive a message: " + m.what);
        final WorkoutsActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            switch (m.what) {
                case 0: // workouts loaded
                    // Holds change notifications until the finally block, which redraws once for
                    // the whole page, even if building the rows throws.
                    activity.adapter.setNotifyOnChange(false);
                    try {
                        if (activity.adapter.getCount() > 0) {
                            final WorkoutRow workoutRow = activity.adapter.getItem(activity.adapter.getCount() - 1);
                            if (workoutRow.getRowType() == WorkoutRowType.LOADING_ROW_TYPE) {
                                activity.adapter.remove(workoutRow);
                            }
                        }

                        TinyCalendar calendarTmp = null;

                        // Find the date of the last group row.
                        if (activity.adapter.getCount() > 0) {
                            for (int i = activity.adapter.getCount() - 1; i >= 0; i--) {
                                WorkoutRow workoutRow = (WorkoutRow) activity.adapter.getItem(i);
                                if (workoutRow.getRowType() == WorkoutRowType.WORKOUT_GROUP_ROW_TYPE) {
                                    calendarTmp = workoutRow.getCalendar();
                                    break;
                                }
                            }
                        }

                        // If the bundle has no "workouts" array, the code below throws; the
                        // finally still redraws, the outer catch logs it, and loadState stays
                        // unchanged.
                        final WorkoutWrapper[] workouts = (WorkoutWrapper[]) m.getData().getParcelableArray("workouts");

                        List<WorkoutRow> list = new ArrayList<WorkoutRow>(workouts.length);
                        for (final WorkoutWrapper workout : workouts) {
                            final TinyCalendar calendar = DateUtils.startOfMonth(workout.getStartAt());

                            // A header is added whenever a workout's month differs from the
                            // previous one. E.g. months A, A, B give: header A, w, w, header B, w.
                            // A null date adds no header but resets calendarTmp, so the next dated
                            // workout gets one.
                            if (calendarTmp == null || (!calendarTmp.equals(calendar))) {
                                if (calendar != null) {
                                    list.add(new WorkoutRow(calendar));
                                }
                                calendarTmp = calendar;
                            }
                            list.add(new WorkoutRow(workout));
                        }

                        for (WorkoutRow row : list) {
                            // The check also sees rows added earlier in this loop. With the list
                            // ending in header A then w1, and a page giving header B then w2, w1's
                            // separator is hidden before header B is added.
                            if (row.getRowType() == WorkoutRowType.WORKOUT_GROUP_ROW_TYPE && !activity.adapter.isEmpty()) {
                                activity.adapter.getItem(activity.adapter.getCount() - 1).hideSeparator();
                            }

                            activity.adapter.add(row);
                        }

                        activity.listView.setClickable(true);
                        activity.loadState = WorkoutsLoadState.complete;

                        final ForkPool detailsLoader = activity.detailsLoader;
                        final ImageManager imgManager = AerobiaApplication.getImageManager();
                        final ServerClient server = AerobiaApplication.getServer();

                        if (detailsLoader != null && imgManager != null && server != null) {
                            // Counts every new row, headers included, and header tasks only
                            // decrement. Three workouts over two months give five rows, so the
                            // fifth decrement sends the redraw.
                            AtomicInteger counter = new AtomicInteger(list.size());
                            for (WorkoutRow workoutRow : list) {
                                detailsLoader.submit(new WorkoutsImageCallback(this, workoutRow, imgManager, activity, server, counter));
                            }
                        }
                    } finally {
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
                case 1: // loading failed
                    // Only a trailing loading row is removed; rows already loaded stay.
                    if (activity.adapter.getCount() > 0) {
                        final WorkoutRow workoutRow = activity.adapter.getItem(activity.adapter.getCount() - 1);
                        if (workoutRow.getRowType() == WorkoutRowType.LOADING_ROW_TYPE) {
                            activity.adapter.remove(workoutRow);
                        }
                    }
                    Toast.makeText(activity, activity.getString(R.string.global_loading_fail), Toast.LENGTH_LONG).show();

                    activity.listView.setClickable(true);
                    activity.loadState = WorkoutsLoadState.failed;
                    break;
                case 3: // images loaded
                    activity.adapter.notifyDataSetChanged();
                    break;
                default:
                    AerobiaLog.error("WorkoutsActivity", "Unknown message: " + m.what);
            }
        } catch (Exception e) {
            AerobiaLog.error("WorkoutsActivity", e, "Handler exception");
        }
    }
}
