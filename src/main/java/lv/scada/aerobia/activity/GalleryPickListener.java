/*
 * Dialog button handler that opens the system image picker on behalf of a PostEditActivity,
 * writing into the activity's tempUri field before starting it. Which dialog button was pressed is
 * ignored.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Picks a photo from the gallery. The picked image's uri comes back to onActivityResult.
 */
class GalleryPickListener implements DialogInterface.OnClickListener {
	final PostEditActivity activity;

	GalleryPickListener(PostEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ACTION_PICK over the external images collection returns the content uri of one chosen
		// image.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// No camera file is involved, so the result is read from the returned uri.
		activity.tempUri = null;
		// Request code 11 marks this pick in onActivityResult.
		activity.startActivityForResult(intent, 11);
	}
}
