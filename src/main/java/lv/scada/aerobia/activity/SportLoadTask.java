/*
 * Loads the sports for a language, turns them into list items, and posts them to the adapter on
 * the UI thread before any image work starts. If both an image manager and a server client were
 * supplied, it fetches each item's image in parallel on a pool sized to the CPU count and waits
 * for the pool to finish. It then sends message 1 to the activity's handler so the list redraws
 * with the images. Pool errors are logged and do not stop that message.
 */
package lv.scada.aerobia.activity;

import android.os.Message;

import java.util.List;
import java.util.concurrent.ExecutionException;

import lv.scada.aerobia.activity.adapter.SportAdapter;
import lv.scada.aerobia.activity.adapter.SportItem;
import lv.scada.aerobia.concurrent.ForkAndJoinPool;
import lv.scada.aerobia.concurrent.ThreadPools;
import lv.scada.aerobia.concurrent.job.SimpleJob;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.ImageManager;

/**
 * Background job loading the sports list and their images.
 * 
 */
class SportLoadTask extends SimpleJob {
  final SportSelectionActivity activity;
  private final Language language;
  private final ImageManager imageCache;
  private final ServerClient serverConnection;

  SportLoadTask(SportSelectionActivity activity, String name, Language language, ImageManager imageManager,
      ServerClient serverConnection) {
    super(name);
    this.activity = activity;
    this.language = language;
    this.imageCache = imageManager;
    this.serverConnection = serverConnection;
  }

  @Override
  protected void doWork() {
    List<SportItem> withImages = SportAdapter.toItems(SportSelectionActivity.loadSports(language));

    // show items
    activity.runOnUiThread(new AdapterUpdateRunnable(this, withImages));

    // Without either dependency, the items keep no images and no message is sent.
    if (imageCache != null && serverConnection != null) {
      ForkAndJoinPool loaderPool = ThreadPools.newForkAndJoinPool("images", ThreadPools.cpuCount());
      
      for (SportItem item : withImages)
        loaderPool.submit(new SportImageCallback(this, imageCache, item, serverConnection));
      
      try {
        loaderPool.finish();
      } catch (InterruptedException exc) {
        AerobiaLog.error("SportSelectionActivity", exc, "Pool");
      } catch (ExecutionException exc) {
        AerobiaLog.error("SportSelectionActivity", exc, "Pool");
      }
      
      // send images loaded message
      Message msg = Message.obtain();
      // SportSelectionHandler treats code 1 as a request to refresh the adapter.
      msg.what = 1;
      activity.sportsCallback.sendMessage(msg);
    }
  }
}
