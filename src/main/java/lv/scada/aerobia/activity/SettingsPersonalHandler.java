/*
 * Message handler for the personal settings screen. It holds the screen only through a weak
 * reference, so a queued message doesn't keep the screen alive. Messages are ignored once the
 * screen is gone or finishing; code 0 closes the screen, and code 1 shows the error text from the
 * errorMessage extra.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import lv.scada.aerobia.log.AerobiaLog;

class SettingsPersonalHandler extends Handler {
  private final WeakReference<SettingsPersonalActivity> activityRef;

  public SettingsPersonalHandler(SettingsPersonalActivity activity) {
    activityRef = new WeakReference<SettingsPersonalActivity>(activity);
  }

  @Override
  public void handleMessage(Message msg) {
    AerobiaLog.info("SettingsPersonalActivity", "Handling message: " + msg.what);
    SettingsPersonalActivity activity = activityRef.get();

    if (activity != null) {
      if (activity.isFinishing()) {
        return;
      }

      switch (msg.what) {
        case 0:
          activity.finish();
          break;

        case 1:
          Bundle data = msg.getData();
          String errorMessage = data != null ? data.getString("errorMessage") : null;
          activity.showError(errorMessage);
          break;

        default:
          // Any other code throws on the handler's thread.
          throw new IllegalArgumentException("Unable to handle event : " + msg.what);
      }
    }
  }
}
