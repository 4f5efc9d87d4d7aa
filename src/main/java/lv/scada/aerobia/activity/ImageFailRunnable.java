/*
 * Shows a long toast saying the image failed to load, followed by the URL; ImageLoadCallback posts
 * it to the UI thread when a job ends without a bitmap.
 */
package lv.scada.aerobia.activity;

import android.widget.Toast;

import lv.scada.aerobia.R;

class ImageFailRunnable implements Runnable {

    final ImageLoadCallback parent;
    private final String url;

    ImageFailRunnable(ImageLoadCallback parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void run() {
        Toast.makeText(parent.activity,
                parent.activity.getString(R.string.image_fail_load) + ": " + this.url,
                Toast.LENGTH_LONG).show();
    }
}
