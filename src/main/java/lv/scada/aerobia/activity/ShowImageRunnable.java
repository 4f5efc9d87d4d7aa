/*
 * Runs on the UI thread after ImageLoadCallback sees a job end Ok with data. It puts the bitmap
 * into the view, scaled to fit and centred, then shows a toast telling how to return.
 */
package lv.scada.aerobia.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import lv.scada.aerobia.R;
import lv.scada.aerobia.concurrent.job.JobResult;

class ShowImageRunnable implements Runnable {

    final ImageLoadCallback parent;
    private final ImageView view;
    private final JobResult result;

    ShowImageRunnable(ImageLoadCallback parent, ImageView view, JobResult result) {
        this.parent = parent;
        this.view = view;
        this.result = result;
    }

    @Override
    public void run() {
        // With no view, only the toast appears.
        if (this.view != null) {
            this.view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The raw JobResult is cast to Bitmap; ImageLoadCallback posts this only with a
            // JobResult<Bitmap> whose data is non-null.
            this.view.setImageBitmap((Bitmap) this.result.getData());
        }
        Toast.makeText(parent.activity,
                this.parent.activity.getString(R.string.image_press_back_to_return),
                Toast.LENGTH_LONG).show();
    }
}
