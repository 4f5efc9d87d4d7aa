/*
 * Applies post creation outcomes to the add-post screen, which it holds weakly; messages for a
 * screen that is gone or finishing are dropped.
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
class PostAddHandler extends Handler {
	private final WeakReference<PostAddActivity> activityRef;

	public PostAddHandler(PostAddActivity act) {
		activityRef = new WeakReference<PostAddActivity>(act);
	}

	@Override
	public void handleMessage(Message msg) {
		AerobiaLog.info("PostAddActivity", "Handling message: " + msg.what);

		PostAddActivity activity = activityRef.get();
		if (activity != null && !activity.isFinishing()) {
			Bundle b = msg.getData();
			// What 1 shows the errorMessage text and what 0 reports the created postId; any other
			// code throws IllegalArgumentException, so senders must use only these two.
			switch (msg.what) {
			case 1:
				activity.showErrorMessage(b.getString("errorMessage"));
				break;
			case 0:
				activity.onPostCreated(b.getInt("postId"));
				break;
			default:
				throw new IllegalArgumentException("Unable to handle event : " + msg.what);
			}
		}
	}
}
