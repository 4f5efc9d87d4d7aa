/*
 * Reports the result of saving a post to the post editor's handler, held in its textWatcher field,
 * as what 1 with an error text or what 0 on success.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.os.Message;

import lv.scada.aerobia.R;
import lv.scada.aerobia.server.model.PostSingle;
import lv.scada.aerobia.server.request.Callback;

class PostEditCallback implements Callback<PostSingle> {
	final PostEditActivity activity;

	PostEditCallback(PostEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean internet, String errorText) {
		Message msg = Message.obtain();
		msg.what = 1;
		Bundle b = new Bundle();
		// With no connection the generic no-connection string replaces the server text.
		String message = internet ? errorText : activity
				.getString(R.string.global_error_no_connection);
		b.putString("errorMessage", message);
		msg.setData(b);
		activity.textWatcher.sendMessage(msg);
	}

	@Override
	public void onResult(boolean internet, PostSingle result) {
		Message msg = Message.obtain();
		msg.what = 0;
		// The current photo, if any, takes the id found by findMaxPostId among the returned photos
		// before success is posted, so the id is set by the time the handler runs.
		if (activity.currentPhoto != null) {
			activity.currentPhoto.setResourceId(PostEditActivity.findMaxPostId(result.getPhotos()));
		}
		activity.textWatcher.sendMessage(msg);
	}
}
