/*
 * Shows a bitmap that fits inside the view, can be zoomed and dragged, and is drawn through a
 * single Matrix. onMeasure fits and centres the bitmap using the size recorded by setImageBitmap,
 * and resets the zoom to 1. The package-private fields are state shared with the scale listener
 * and the touch listener, which read and mutate them directly. The constructor wires up both
 * listeners and switches to MATRIX scale type, so the matrix fully controls drawing.
 */
package lv.scada.aerobia.activity.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	/**
	 * The one transform for the image, shared by onMeasure and both listeners.
	 */
	Matrix matrix;
	
	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * Holds NONE, DRAG or ZOOM; only DRAG lets move events translate the image.
	 */
	int touchMode;

	ScaleGestureDetector scaleDetector;
	
	PointF lastTouch = new PointF();
	PointF startTouch = new PointF();

	/**
	 * How far the content may move left or up; translation is kept between the negative of these
	 * values and 0.
	 */
	float minTranslateX;
	float minTranslateY;
	/**
	 * A reusable 9-element buffer for Matrix.getValues.
	 */
	float[] matrixValues;
	
	/**
	 * The margins around the fitted image on each side at zoom 1.
	 */
	float offsetY, offsetX;
	float viewWidth, viewHeight;
	/**
	 * The on-screen size of the fitted image at zoom 1.
	 */
	float contentWidth, contentHeight;
	/**
	 * The zoom on top of the fit, which the scale listener keeps between 1 and 5.
	 */
	float scale = 1f;
	
	private float imageWidth;
	private float imageHeight;

	
	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Makes the view clickable, so the touch listener's performClick on a tap has an effect.
		super.setClickable(true);
		scaleDetector = new ScaleGestureDetector(context, new TouchImageScaleListener(this));

		matrix = new Matrix();
		// onMeasure replaces this translation with the fit scale.
		matrix.setTranslate(1f, 1f);
		
		matrixValues = new float[9];
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);

		setOnTouchListener(new TouchImageTouchListener(this));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		// The fit uses the bitmap size stored by setImageBitmap, so a bitmap is expected before
		// measuring. For a 1000x800 view and a 500x500 bitmap, the scale is 1.6, the image is
		// 800x800, and offsetX is 100.
		float scaleX = (float) viewWidth / imageWidth;
		float scaleY = (float) viewHeight / imageHeight;
		float scale = Math.min(scaleX, scaleY);
		matrix.setScale(scale, scale);
		setImageMatrix(matrix);
	     
		// Each measure pass resets the zoom to 1 and rebuilds the matrix, so any earlier zoom or
		// drag is lost.
		this.scale = 1f;
		offsetY = viewHeight - (scale * imageHeight);
		offsetX = viewWidth - (scale * imageWidth);
		offsetY = offsetY / 2;
		offsetX = offsetX / 2;

		matrix.postTranslate(offsetX, offsetY);
		contentWidth = viewWidth - (2 * offsetX);
		contentHeight = viewHeight - (2 * offsetY);
		minTranslateX = (this.scale * viewWidth) - viewWidth - (2 * offsetX * this.scale);
		minTranslateY = (this.scale * viewHeight) - viewHeight - (2 * offsetY * this.scale);

		setImageMatrix(matrix);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		imageWidth = bm.getWidth();
		imageHeight = bm.getHeight();
	}
}
