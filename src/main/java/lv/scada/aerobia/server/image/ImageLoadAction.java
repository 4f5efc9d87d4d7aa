/*
 * Loads an image file in the background: loadImage wraps the BitmapListener in a
 * BitmapCallbackAdapter, builds a LoadImageTask on the application's server client, and starts it.
 */
package lv.scada.aerobia.server.image;

import android.graphics.Bitmap;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.server.ServerClient;

public class ImageLoadAction {


    /**
     * Passed to each LoadImageTask as its task type.
     */
    private static final String TASK_LOAD_IMAGE = "LoadImageAction";


    private static JobListener<Bitmap> adapt(BitmapListener callback) {
        return new BitmapCallbackAdapter(callback);
    }

    public static void loadImage(String fileName, BitmapListener callback) {
        JobListener<Bitmap> wrapper = adapt(callback);
        ServerClient server = AerobiaApplication.getServer();
        LoadImageTask loadImageTask = new LoadImageTask(TASK_LOAD_IMAGE, server, fileName, wrapper);
        loadImageTask.start();
    }
}
