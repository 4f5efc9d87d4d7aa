/*
 * Turns the server's answer to creating a post into messages for the add-post screen's handler,
 * held in its photoListener field, so the screen reacts on that handler's thread.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.os.Message;

import lv.scada.aerobia.R;
import lv.scada.aerobia.server.model.PostSingle;
import lv.scada.aerobia.server.request.Callback;

class PostAddCallback implements Callback<PostSingle> {
	final PostAddActivity activity;

	PostAddCallback(PostAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean internet, String errorText) {
		Message msg = Message.obtain();
		msg.what = 1;
		Bundle b = new Bundle();
		// Without a connection the server text is replaced by the generic no-connection string.
		String message = internet ? errorText : activity
				.getString(R.string.global_error_no_connection);
		b.putString("errorMessage", message);
		msg.setData(b);
		activity.photoListener.sendMessage(msg);
	}

	@Override
	public void onResult(boolean internet, PostSingle result) {
		Message msg = Message.obtain();
		msg.what = 0;
		Bundle bAdded = new Bundle();
		// Only the new post's id is carried; result and its post must be non-null, or this throws.
		bAdded.putInt("postId", result.getPost().getId());
		msg.setData(bAdded);
		activity.photoListener.sendMessage(msg);
	}
}
