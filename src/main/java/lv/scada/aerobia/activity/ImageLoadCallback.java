package lv.scada.aerobia.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;

/**
 * Reports image job progress: message 0 at start and 1 at finish. It then shows the bitmap or an
 * error on the UI thread.
 */
class ImageLoadCallback implements JobListener<Bitmap> {
    final ImageActivity activity;
    private final ImageView imageView;
    /**
     * Shown in the error message when loading fails.
     */
    private final String url;

    /**
     * Initializes a new instance of the {@link ImageLoadCallback} class.
     *
     * @param activity  The activity that shows the image.
     * @param imageView The view the loaded image is put into.
     * @param url       Shown in the error message when loading fails.
     */
    ImageLoadCallback(ImageActivity activity, ImageView imageView, String url) {
        this.activity = activity;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onStart() {
        Message m = Message.obtain();
        m.what = 0;
        activity.handler.sendMessage(m);
    }

    @Override
    public void onFinish(final JobResult<Bitmap> result) {
        final Message m = Message.obtain();
        m.what = 1;
        // Sent before the result check, so message 1 follows every finish, success or not.
        activity.handler.sendMessage(m);

        // An Ok status with null data is treated as a failure.
        if (result.getStatus() == JobStatus.Ok && result.getData() != null) {
            // Job callbacks may run off the UI thread, so views are touched only through
            // runOnUiThread.
            activity.runOnUiThread(new ShowImageRunnable(this, imageView, result));
        } else {
            activity.runOnUiThread(new ImageFailRunnable(this, url));
        }
    }


}
