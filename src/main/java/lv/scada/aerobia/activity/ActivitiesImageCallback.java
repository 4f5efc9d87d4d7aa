/*
 * Worker-pool task that fetches the user avatar for one activity row and stores it on the row. All
 * tasks from one load share a countdown; the one that brings it to zero posts message 3, so
 * ActivitiesHandler redraws the list once for the whole batch.
 */
package lv.scada.aerobia.activity;

import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

import lv.scada.aerobia.concurrent.ParallelTask;
import lv.scada.aerobia.concurrent.TaskPool;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.ActivityWrapper;
import lv.scada.aerobia.util.CacheEntry;
import lv.scada.aerobia.util.ImageManager;

class ActivitiesImageCallback implements ParallelTask {

    final ActivitiesHandler handler;
    private final ActivityRow row;
    private final ImageManager imageManager;
    private final ServerClient server;
    private final AtomicInteger pending;

    ActivitiesImageCallback(ActivitiesHandler handler, ActivityRow row, ImageManager imageManager, ServerClient server, AtomicInteger pending) {
        this.handler = handler;
        this.row = row;
        this.imageManager = imageManager;
        this.server = server;
        this.pending = pending;
    }

    @Override
    public void execute(final TaskPool workerPool) {
        final ActivityWrapper activity = row.getActivity();

        // Rows submitted here are all built with the ActivityWrapper constructor, never the
        // loading-row one, so getActivity returns that wrapper. The image is set from the worker
        // thread and appears only after the redraw message.
        CacheEntry preview = imageManager.getImage(server, activity.getUserAvatar(), null);
        row.setImage(preview);

        // Refresh the list once every row has been processed.
        if (pending.decrementAndGet() == 0) {
            final Message m = Message.obtain();
            m.what = 3;
            handler.sendMessage(m);
        }
    }
}
