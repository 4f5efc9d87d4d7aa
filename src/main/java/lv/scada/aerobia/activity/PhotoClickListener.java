/*
 * Click handler for a photo thumbnail in the post editor; the clicked view must be an ImageView,
 * which is passed on to ask about removing it.
 */
package lv.scada.aerobia.activity;

import android.view.View;
import android.widget.ImageView;

class PhotoClickListener implements View.OnClickListener {
	final PostEditActivity activity;

	PhotoClickListener(PostEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmRemovePhoto((ImageView) v);
	}
}
