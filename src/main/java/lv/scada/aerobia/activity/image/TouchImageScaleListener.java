/*
 * Handles pinch gestures for TouchImageView by changing its shared zoom field and matrix directly.
 * Each scale event is capped at 5% of change, the total zoom is held between 1 and 5, and the
 * translation limits are recomputed. The matrix is then scaled around the view centre or the
 * finger focus. When zooming out, the translation is pulled back inside those limits. onScaleBegin
 * sets touchMode to ZOOM, so the touch listener stops treating the move events as a drag.
 */
package lv.scada.aerobia.activity.image;

import android.view.ScaleGestureDetector;

class TouchImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	private final TouchImageView view;

	TouchImageScaleListener(TouchImageView view) {
		this.view = view;
	}
	
	@Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
		view.touchMode = TouchImageView.ZOOM; 
        return true;
    }

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float previusScale;
		// Caps this event's factor to the range 0.95 to 1.05; a raw factor of 1.2 becomes 1.05.
		float scaleFactor = (float) Math.min(Math.max(.95f, detector.getScaleFactor()), 1.05);
		previusScale = view.scale;
		view.scale *= scaleFactor;
		// Recomputes the factor so the matrix lands exactly on the limit: scale 4.9 times 1.05
		// gives 5.145, which is held at 5 with factor 5/4.9 ≈ 1.0204.
		if (view.scale > 5f) {
			view.scale = 5f;
			scaleFactor = 5f / previusScale;
		} else if (view.scale < 1f) {
			view.scale = 1f;
			scaleFactor = 1f / previusScale;
		}

		view.minTranslateX = (view.scale * view.viewWidth) - view.viewWidth - (2 * view.offsetX * view.scale);
		view.minTranslateY = (view.scale * view.viewHeight) - view.viewHeight - (2 * view.offsetY * view.scale);
		// While the zoomed content does not fill the view in either dimension, it is scaled around
		// the view centre instead of the gesture focus.
		if (view.contentWidth * view.scale <= view.viewWidth || view.contentHeight * view.scale <= view.viewHeight) {
			view.matrix.postScale(scaleFactor, scaleFactor, view.viewWidth / 2, view.viewHeight / 2);

			if (scaleFactor < 1) {
				view.matrix.getValues(view.matrixValues);
				// Indices 2 and 5 of Android's 3x3 matrix values are the X and Y translation.
				float x = view.matrixValues[2];
				float y = view.matrixValues[5];

				if (scaleFactor < 1) {
					if (Math.round(view.contentWidth * view.scale) < view.viewWidth) {
						if (y < -view.minTranslateY) {
							view.matrix.postTranslate(0, -(y + view.minTranslateY));
						} else if (y > 0) {
							view.matrix.postTranslate(0, -y);
						}
					} else {
						if (x < -view.minTranslateX) {
							view.matrix.postTranslate(-(x + view.minTranslateX), 0);
						} else if (x > 0) {
							view.matrix.postTranslate(-x, 0);
						}
					}
				}
			}
		} else {
			// Once the content fills both dimensions, zooming follows the fingers, and shrinking
			// snaps x and y back into the range from -minTranslate to 0.
			view.matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
			view.matrix.getValues(view.matrixValues);
			float x = view.matrixValues[2];
			float y = view.matrixValues[5];
			if (scaleFactor < 1) {
				if (x < -view.minTranslateX) {
					view.matrix.postTranslate(-(x + view.minTranslateX), 0);
				} else if (x > 0) {
					view.matrix.postTranslate(-x, 0);
				}

				if (y < -view.minTranslateY) {
					view.matrix.postTranslate(0, -(y + view.minTranslateY));
				} else if (y > 0) {
					view.matrix.postTranslate(0, -y);
				}
			}
		}
		return true;
	}
}
