/*
 * UI-thread step that puts the loaded sport image into the training_image_sport view, fitted to
 * center on a dark red background.
 */
package lv.scada.aerobia.activity;

import android.widget.ImageView;

import lv.scada.aerobia.R;
import lv.scada.aerobia.util.CacheEntry;

class SportImageUpdater implements Runnable {
  final SportImageLoadTask task;
  private final CacheEntry image;

  SportImageUpdater(SportImageLoadTask task, CacheEntry image) {
    this.task = task;
    this.image = image;
  }

  @Override
  public void run() {
    ImageView view = (ImageView)task.activity.findViewById( R.id.training_image_sport );
    // The view may be missing from the current layout; then nothing is changed.
    if( view != null ) {
      view.setScaleType( ImageView.ScaleType.FIT_CENTER );
      view.setImageBitmap( image.getBitmap() );
      view.setBackgroundResource( R.color.dark_red );
    }
  }
}
