/*
 * Confirm handler for removing one photo from the post editor: drops it from the photo list and
 * its view from the holder, then refreshes the menu.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;
import android.widget.ImageView;

import lv.scada.aerobia.model.PostPhotoPicture;

class RemovePhotoClickListener implements DialogInterface.OnClickListener {
	private final ImageView imageView;
	final PostEditActivity activity;

	RemovePhotoClickListener(PostEditActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// photos are listed in reverse order of the views
		int idx = activity.photoHolder.indexOfChild(imageView);
		// Example: with 3 photos, the view at child index 0 maps to list index 2, and child index
		// 2 to list index 0.
		int listIndex = activity.photos.size() - idx - 1;
		PostPhotoPicture pp = activity.photos.remove(listIndex);

		// keep its id, if it has one
		if (pp.getResourceId() != null) {
			// A photo with a resource id has it added to uploadingIds; a photo without one leaves
			// no trace.
			activity.uploadingIds.add(pp.getResourceId());
		}

		activity.photoHolder.removeView(imageView);
		activity.updateMenu();
	}

}
