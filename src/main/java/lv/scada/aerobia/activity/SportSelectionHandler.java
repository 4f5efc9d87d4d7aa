/*
 * Message handler for the sport selection screen, holding the screen through a weak reference.
 * Messages are dropped once the screen is collected or while it finishes. Message 1 refreshes the
 * adapter and other codes are logged. Any exception thrown while handling a message is logged
 * rather than passed on.
 */
package lv.scada.aerobia.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import lv.scada.aerobia.log.AerobiaLog;

class SportSelectionHandler extends Handler {
  private final WeakReference<SportSelectionActivity> activityRef;

  public SportSelectionHandler(SportSelectionActivity activity) {
    this.activityRef = new WeakReference<SportSelectionActivity>(activity);
  }

  @Override
  public void handleMessage(Message msg) {
    AerobiaLog.info("SportSelectionActivity", "Receive a message: " + msg.what);
    SportSelectionActivity activity = activityRef.get();

    if (activity != null) {
      if (activity.isFinishing()) {
        return;
      }
      
      try {
        switch (msg.what) {
          case 1:
            activity.adapter.notifyDataSetChanged();
            break;

          default:
            AerobiaLog.error("SportSelectionActivity", "Unknown message: " + msg.what);
        }
      } catch (Exception e) {
        AerobiaLog.error("SportSelectionActivity", e, "Handler exception");
      }
    }
  }
}
