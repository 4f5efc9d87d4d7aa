/*
 * Places the header logo once the action bar has been laid out.
 * BaseMenuActivity.positionHeaderLogo registers it, and the listener removes itself after its
 * first layout pass.
 */
package lv.scada.aerobia.activity.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;

import lv.scada.aerobia.R;

class LogoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		final BaseMenuActivity activity;
		
		LogoLayoutListener(BaseMenuActivity activity) {
			this.activity = activity;
		}
		
		/**
		 * The margin puts the logo's centre at the midpoint between x=0 and the custom view's
		 * right edge, measured from the custom view's left edge. Example: left 100, width 400,
		 * logo 60 gives centre 250, margin 250-30-100 = 120; a 48-pixel GPS icon bitmap makes it
		 * 168.
		 */
		private void alignLogo() {
			View logoView = activity.findViewById(R.id.header_aerobia_logo);
			if (logoView != null) {
				ActionBar ab = activity.getSupportActionBar();
				View customView = ab.getCustomView();
				int menuHalfWidth = logoView.getWidth() / 2;
				int logoCenterX = (customView.getWidth() + customView.getLeft()) / 2;
				int leftMargin = logoCenterX - menuHalfWidth - customView.getLeft();
				LinearLayout.LayoutParams logoLayoutPrm = (LinearLayout.LayoutParams) logoView.getLayoutParams();
				// With no GPS item, or an icon that is not a bitmap, the margin is not shifted.
				if (activity.iconMenuItem != null) {
					Drawable iconDrawable = activity.iconMenuItem.getIcon();
			
					if (iconDrawable instanceof BitmapDrawable) {
						// shift the logo by the width of the action item icon
						BitmapDrawable bd = (BitmapDrawable) iconDrawable;
						Bitmap bitMap = bd.getBitmap();
						int width = bitMap.getWidth();
						leftMargin += width;
					}
					
				}
				logoLayoutPrm.leftMargin = leftMargin;
			}
		}
		
		
		@Override
		public void onGlobalLayout() {
			alignLogo();
			
			// Unregisters after one alignment, so later layout passes do not move the logo again.
			ViewTreeObserver  viewTreeObserver  = activity.getSupportActionBar().getCustomView().getViewTreeObserver();
			viewTreeObserver
					.removeGlobalOnLayoutListener(this);
		}
	}
