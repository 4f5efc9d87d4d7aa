/*
 * UI-thread step that puts the loaded bitmap into the training screen's sport image view, fitting
 * it to the view and setting a dark red background.
 */
package lv.scada.aerobia.activity;

import android.widget.ImageView;

import lv.scada.aerobia.R;
import lv.scada.aerobia.util.CacheEntry;

/**
 * 
 * Shows the loaded sport image on the training screen
 */
class TrainingImageRunnable implements Runnable {
  final TrainingImageLoadTask task;
  private final CacheEntry image;

  TrainingImageRunnable(TrainingImageLoadTask task, CacheEntry image) {
    this.task = task;
    this.image = image;
  }

  @Override
  public void run() {
    ImageView imageView = (ImageView) task.activity.findViewById(R.id.training_image_sport);
    // The view may be missing from the current layout; in that case nothing changes.
    if (imageView != null) {
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      imageView.setImageBitmap(image.getBitmap());
      imageView.setBackgroundResource(R.color.dark_red);
    }
  }
}
