/*
 * Receives a loaded or failed post for the editor: on load it stores photos, id and edit right on
 * the editor and posts the body as what 2; on failure it turns editing off and posts what 3 with
 * an error text.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.os.Message;

import java.util.List;

import lv.scada.aerobia.R;
import lv.scada.aerobia.model.PostPhotoPicture;
import lv.scada.aerobia.server.post.PostObtainListener;

class PostEditUploadCallback implements PostObtainListener {
	final PostEditActivity activity;

	PostEditUploadCallback(PostEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPostLoaded(int postId, String body, List<PostPhotoPicture> photos, boolean canEdit) {

		// The photo list is only ensured and extended when photos came back; new ones are appended
		// after any already held.
		if (!photos.isEmpty()) {
			activity.ensurePhotoList();
			activity.photos.addAll(photos);
		}
		// These fields are set before the message is sent, so the handler sees them when it
		// displays the body.
		activity.postId = postId;
		activity.canEdit = canEdit;

		Message msg = Message.obtain();
		msg.what = 2;
		Bundle b = new Bundle();
		b.putString("postBody", body);
		msg.setData(b);
		activity.textWatcher.sendMessage(msg);
	}

	@Override
	public void onPostFailed(boolean internet, String errorText) {
		// Editing is turned off on every load failure.
		activity.canEdit = false;

		Message msg = Message.obtain();
		msg.what = 3;
		Bundle b = new Bundle();
		String message = internet ? errorText : activity
				.getString(R.string.global_error_no_connection);
		b.putString("errorMessage", message);
		msg.setData(b);
		activity.textWatcher.sendMessage(msg);
	}
}
