/*
 * Dialog button handler that starts the camera app and asks it to write the photo into a new
 * temporary file, whose Uri is kept on the post editor for reading the result later.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

import lv.scada.aerobia.log.AerobiaLog;

class CameraCaptureClickListener implements DialogInterface.OnClickListener {
	final PostEditActivity activity;

	CameraCaptureClickListener(PostEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// create a path / filename where we launch camera
		try {
			File temp = activity.createTempFile();
			activity.tempUri = Uri.fromFile(temp);
			AerobiaLog.info("PostEditActivity", "We passing temporary uri to camera " + activity.tempUri);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.tempUri);
		} catch (IOException e) {
			AerobiaLog.warn("PostEditActivity", "Unable to create temporary file " + e);
		}
		// The result comes back to the post editor with request code 10.
		activity.startActivityForResult(intent, 10);
	}
}
