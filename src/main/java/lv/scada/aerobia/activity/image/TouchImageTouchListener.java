/*
 * Turns single-finger drags on TouchImageView into clamped translations of its shared matrix, and
 * reports a tap as a click. Every event goes to the scale detector first, so pinches update the
 * matrix before the switch runs. ACTION_DOWN records the start and last points and enters DRAG
 * mode. ACTION_MOVE translates only in DRAG mode. ACTION_UP and ACTION_POINTER_UP end the gesture.
 * The matrix is applied and the view redrawn after every event.
 */
package lv.scada.aerobia.activity.image;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class TouchImageTouchListener implements View.OnTouchListener {

	final TouchImageView view;
	
	TouchImageTouchListener(TouchImageView view) {
		this.view = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		view.scaleDetector.onTouchEvent(event);
		view.matrix.getValues(view.matrixValues);
		float x = view.matrixValues[2];
		float y = view.matrixValues[5];
		// Both the translation and the clamps below read the matrix after the scale detector has
		// possibly changed it.
		PointF curr = new PointF(event.getX(), event.getY());

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.lastTouch.set(event.getX(), event.getY());
			view.startTouch.set(view.lastTouch);
			view.touchMode = TouchImageView.DRAG;
			break;

		case MotionEvent.ACTION_MOVE:

			// Handle single touch event
			if (view.touchMode == TouchImageView.DRAG) {
				float deltaX = curr.x - view.lastTouch.x;
				float deltaY = curr.y - view.lastTouch.y;
				float scaleWidth = Math.round(view.contentWidth * view.scale);
				float scaleHeight = Math.round(view.contentHeight * view.scale);

				// Scaled image narrower than the view: allow only
				// vertical movement, kept within bounds
				if (scaleWidth < view.viewWidth) {
					deltaX = 0;
					// The delta is trimmed so the new y stays between -minTranslateY and 0; with y
					// = -10 and deltaY = 30, deltaY becomes 10 and y lands on 0.
					if (y + deltaY > 0) {
						deltaY = -y;
					} else if (y + deltaY < -view.minTranslateY) {
						deltaY = -(y + view.minTranslateY);
					}
				} else if (scaleHeight < view.viewHeight) {
					deltaY = 0;
					if (x + deltaX > 0) {
						deltaX = -x;
					} else if (x + deltaX < -view.minTranslateX) {
						deltaX = -(x + view.minTranslateX);
					}
				} else {
					if (x + deltaX > 0) {
						deltaX = -x;
					} else if (x + deltaX < -view.minTranslateX) {
						deltaX = -(x + view.minTranslateX);
					}

					if (y + deltaY > 0) {
						deltaY = -y;
					} else if (y + deltaY < -view.minTranslateY) {
						deltaY = -(y + view.minTranslateY);
					}
				}
				view.matrix.postTranslate(deltaX, deltaY);
				// lastTouch advances only while dragging, so each move translates by the step
				// since the previous event.
				view.lastTouch.set(curr.x, curr.y);
			}

			break;

		case MotionEvent.ACTION_UP:
			view.touchMode = TouchImageView.NONE;
			// The movement is measured from the ACTION_DOWN point, and the casts truncate, so a
			// total movement of 2.9 px in each axis still counts as a tap.
			int xDiff = (int) Math.abs(curr.x - view.startTouch.x);
			int yDiff = (int) Math.abs(curr.y - view.startTouch.y);
			if (xDiff < 3 && yDiff < 3) {
				view.performClick();
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			view.touchMode = TouchImageView.NONE;
			break;
		}

		// The matrix is applied on every action, including the ones where only the scale listener
		// changed it.
		view.setImageMatrix(view.matrix);
		view.invalidate();

		return true;
	}
}
