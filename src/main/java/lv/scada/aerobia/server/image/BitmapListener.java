/*
 * Receives the outcome of an image load: either the loaded bitmap or a failure with no detail.
 */
package lv.scada.aerobia.server.image;

import android.graphics.Bitmap;

public interface BitmapListener {

    void onSuccess(Bitmap image);

    void onFailure();
}
