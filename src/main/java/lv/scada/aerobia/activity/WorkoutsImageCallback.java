/*
 * Worker-pool task that picks a preview image for one workout row and stores it on the row. It
 * first asks the image manager for the sport's image from the app resources. Only when that gives
 * null does it look up the sport's settings and load an image through the server, using their
 * notes value. All tasks of a page share a countdown; the one that reaches zero posts what 3, so
 * WorkoutsHandler redraws once.
 */
package lv.scada.aerobia.activity;

import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

import lv.scada.aerobia.concurrent.ParallelTask;
import lv.scada.aerobia.concurrent.TaskPool;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.util.CacheEntry;
import lv.scada.aerobia.util.ImageManager;
import lv.scada.aerobia.util.TrainingUtil;

class WorkoutsImageCallback implements ParallelTask {

    final WorkoutsHandler handler;
    private final WorkoutRow row;
    private final ImageManager imageManager;
    private final WorkoutsActivity activity;
    private final ServerClient server;
    private final AtomicInteger pending;

    WorkoutsImageCallback(WorkoutsHandler handler, WorkoutRow row, ImageManager imageManager, WorkoutsActivity activity, ServerClient server, AtomicInteger pending) {
        this.handler = handler;
        this.row = row;
        this.imageManager = imageManager;
        this.activity = activity;
        this.server = server;
        this.pending = pending;
    }

    @Override
    public void execute(final TaskPool workerPool) {
        final WorkoutWrapper workout = row.getWorkout();
        // Month header rows have no workout; they skip the image but still count down, because the
        // counter was sized to include them.
        if (workout != null) {

            CacheEntry preview = imageManager.getSportImage(activity.getResources(), workout.getSportId(), true, null);
            if (preview == null) {
                final TrainingSettings settings = TrainingUtil.getSport(workout.getSportId());
                preview = imageManager.getImage(server, settings.getNotes(), null);
            }
            // Written from the worker thread; the row shows it after the redraw message.
            row.setImage(preview);
        }

        // Refresh the list once every row has been processed.
        if (pending.decrementAndGet() == 0) {
            final Message m = Message.obtain();
            m.what = 3;
            handler.sendMessage(m);
        }
    }
}
