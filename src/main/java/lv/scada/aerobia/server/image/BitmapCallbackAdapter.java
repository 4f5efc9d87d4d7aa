/*
 * Bridges the job framework to a BitmapListener: the start notice is ignored, and each finish
 * notice becomes exactly one onSuccess or onFailure call.
 */
package lv.scada.aerobia.server.image;

import android.graphics.Bitmap;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;

class BitmapCallbackAdapter implements JobListener<Bitmap> {


    private final BitmapListener listener;


    BitmapCallbackAdapter(BitmapListener callback) {
        listener = callback;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onFinish(JobResult<Bitmap> result) {
        // Success needs a result that is present, has status Ok and carries a bitmap; any missing
        // part leads to onFailure.
        boolean success = result != null && result.getStatus() == JobStatus.Ok && result.getData() != null;
        if (success) {
            listener.onSuccess(result.getData());
        } else {
            listener.onFailure();
        }
    }
}
