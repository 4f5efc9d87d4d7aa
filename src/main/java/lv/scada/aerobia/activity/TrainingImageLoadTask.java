/*
 * Background job that finds the image for the sport being trained and posts it to the training
 * screen. It tries a built-in image matched by type code first, and asks the server with the
 * sport's notes value only if that returns null.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.concurrent.job.SimpleJob;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.util.CacheEntry;
import lv.scada.aerobia.util.ImageManager;

/**
 * Job for loading sport image in background
 * 
 */
class TrainingImageLoadTask extends SimpleJob {
  final TrainingActivity activity;
  private final ImageManager imageCache;
  private final TrainingSettings model;
  private final ServerClient serverConnection;

  TrainingImageLoadTask(TrainingActivity activity, String name, ImageManager imageManager, TrainingSettings model,
      ServerClient serverConnection) {
    super(name);
    this.activity = activity;
    this.imageCache = imageManager;
    this.model = model;
    this.serverConnection = serverConnection;
  }

  @Override
  protected void doWork() {
    CacheEntry entry = imageCache.getSportImage(activity.getResources(),
        model.getTypeCode(), true, null);

    if (entry == null)
      entry = imageCache.getImage(serverConnection, model.getNotes(), null);
    
    // When both lookups miss, nothing is posted, so the screen keeps whatever image it already
    // shows.
    if (entry != null)
      activity.runOnUiThread(new TrainingImageRunnable(this, entry));
  }
}
