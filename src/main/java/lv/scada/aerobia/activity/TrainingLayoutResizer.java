/*
 * Toggles the height of the training information layout by swapping it with the value held in the
 * activity's selectedTab field, then refreshes the map fragment's layout if one exists.
 */
package lv.scada.aerobia.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import lv.scada.aerobia.R;

class TrainingLayoutResizer implements Runnable {

	final TrainingViewActivity activity;

	TrainingLayoutResizer(final TrainingViewActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void run() {

		final RelativeLayout layout = (RelativeLayout) this.activity.findViewById(R.id.trainingView_layout_information);

		final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();

		// The swap runs when the stored value is zero or less or the map is not maximized; e.g.
		// stored 0 and height 300 become height 0 and stored 300.
		if (this.activity.selectedTab <= 0 || !this.activity.mapMaximized) {
			final int value = this.activity.selectedTab;
			this.activity.selectedTab = layoutParams.height;
			layoutParams.height = value;

			layout.setLayoutParams(layoutParams);

			if (this.activity.mapFragment != null) {
				this.activity.mapFragment.refreshLayout();
			}
		}

	}
}
