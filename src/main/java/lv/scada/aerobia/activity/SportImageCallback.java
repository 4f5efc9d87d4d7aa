/*
 * Parallel task that finds the image for one sport item and stores it on that item. It first asks
 * the image manager for a built-in image by the sport's type code, using the activity's resources.
 * Only when that returns null does it fetch an image from the server, keyed by the sport's notes
 * value.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.activity.adapter.SportItem;
import lv.scada.aerobia.concurrent.ParallelTask;
import lv.scada.aerobia.concurrent.TaskPool;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.util.CacheEntry;
import lv.scada.aerobia.util.ImageManager;

class SportImageCallback implements ParallelTask {
  final SportLoadTask task;
  private final ImageManager imageCache;
  private final SportItem sport;
  private final ServerClient serverConnection;

  SportImageCallback(SportLoadTask task, ImageManager imageManager, SportItem item, ServerClient serverConnection) {
    this.task = task;
    this.imageCache = imageManager;
    this.sport = item;
    this.serverConnection = serverConnection;
  }

  @Override
  public void execute(TaskPool pool) {
    CacheEntry entry = imageCache.getSportImage(task.activity.getResources(),
        sport.getSport().getTypeCode(), true, null);
    
    if (entry == null)
      entry = imageCache.getImage(serverConnection, sport.getSport().getNotes(), null);
    
    // When both lookups miss, null is stored on the item.
    sport.setImage(entry);
  }
}
