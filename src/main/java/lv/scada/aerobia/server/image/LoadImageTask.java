/*
 * Job that fetches one image through ImageManager using the server client's timeout; compute
 * forwards to executeJob, whose bitmap becomes the job's result.
 */
package lv.scada.aerobia.server.image;

import android.graphics.Bitmap;

import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.util.ImageManager;

public class LoadImageTask extends ServerRequest2 {

    private final String fileName;


    public LoadImageTask(String taskType, ServerClient server, String fileName, JobListener<Bitmap> callback) {
        super(taskType, server, server.getTimeoutMs(), callback);
        this.fileName = fileName;
    }


    /**
     * Returns whatever ImageManager.loadImage gives for this server and file name; no exception is
     * caught here, and a null bitmap is treated as a failure by BitmapCallbackAdapter.
     */
    protected Bitmap executeJob(Tracker thread) {
        return ImageManager.loadImage(getServer(), fileName);
    }

    @Override
    public Tracker createTracker() {
        return null;
    }

    @Override
    protected Object compute(Tracker tracker) {
        return executeJob(tracker);
    }

}
