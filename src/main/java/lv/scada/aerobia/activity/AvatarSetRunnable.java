/*
 * Runs on the UI thread to put a loaded avatar bitmap into the settings screen's avatar image,
 * cropped to fill it.
 */
package lv.scada.aerobia.activity;

import android.widget.ImageView;

import lv.scada.aerobia.R;
import lv.scada.aerobia.util.CacheEntry;

class AvatarSetRunnable implements Runnable {
	final AvatarLoadTask task;
	private final CacheEntry avatar;

	AvatarSetRunnable(AvatarLoadTask avatarLoadTask, CacheEntry c) {
		this.task = avatarLoadTask;
		this.avatar = c;
	}

	@Override
	public void run() {
		ImageView avatarHolder = (ImageView) task.activity.findViewById(R.id.settings_avatar_image);
		// The view may be absent from the current layout; then the bitmap is dropped.
		if (avatarHolder != null) {
			avatarHolder.setScaleType(ImageView.ScaleType.CENTER_CROP);
			avatarHolder.setImageBitmap(avatar.getBitmap());
		}
	}
}
