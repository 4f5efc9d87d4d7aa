/*
 * Applies post editor events on the handler's thread, holding the editor weakly and skipping
 * messages once it is gone or finishing.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import lv.scada.aerobia.log.AerobiaLog;

/*
  Handles loading results, actions on UI.
 */
class PostEditHandler extends Handler {
	private final WeakReference<PostEditActivity> activityRef;

	public PostEditHandler(PostEditActivity act) {
		activityRef = new WeakReference<PostEditActivity>(act);
	}

	@Override
	public void handleMessage(Message msg) {
		AerobiaLog.info("PostEditActivity", "Handling message: " + msg.what);

		PostEditActivity activity = activityRef.get();
		if (activity != null && !activity.isFinishing()) {
			Bundle b = msg.getData();
			// Codes: 1 shows a save error, 2 shows the loaded post body, 3 shows a load error
			// text, 0 calls onAllPhotosUploaded; anything else throws.
			switch (msg.what) {
			case 1:
				activity.showErrorMessage(b.getString("errorMessage"));
				break;
			case 2:
				activity.displayPost(b.getString("postBody"));
				break;
			case 3:
				activity.showErrorText(b.getString("errorMessage"));
				break;
			case 0:
				activity.onAllPhotosUploaded();
				break;
			default:
				throw new IllegalArgumentException("Unable to handle event : " + msg.what);
			}

		}
	}
}
