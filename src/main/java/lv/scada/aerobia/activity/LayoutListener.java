/*
 * Global layout callback that copies the photo holder's height into
 * PostEditActivity.thumbnailSize. It reads the height after layout because a view's height is 0
 * until it has been measured.
 */
package lv.scada.aerobia.activity;

import android.view.ViewTreeObserver;

/**
 * Once the photo holder is laid out, its height becomes the thumbnail size.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PostEditActivity activity;

	LayoutListener(PostEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.thumbnailSize = activity.photoHolder.getHeight();

		// Removed after the first pass so the size is not recomputed on every later layout.
		activity.photoHolder.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
