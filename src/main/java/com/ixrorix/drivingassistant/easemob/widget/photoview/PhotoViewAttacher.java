/*
 * Adds zoom and pan to an ImageView by driving its image matrix. baseMatrix fits the drawable,
 * centered, into the padded view area, and suppMatrix holds the user's zoom and offset. Every
 * change goes through applyMatrix, which first corrects suppMatrix against the view bounds and
 * then draws baseMatrix followed by suppMatrix. Pinch, double tap and drag come from the two
 * gesture detectors. The base fit is recomputed at construction and after each global layout.
 */
package com.ixrorix.drivingassistant.easemob.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放、双击放大/还原和放大后拖动。
 * 图片先按 FIT_CENTER 铺在控件里，缩放范围 1 到 3 倍。
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Upper bound for getScale during a pinch. A double tap from the fit size reaches 2, which
	 * stays below it.
	 */
	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final ImageView imageView;
	/**
	 * Fit of the drawable into the padded view, rebuilt by updateBaseMatrix.
	 */
	private final Matrix baseMatrix = new Matrix();
	/**
	 * User zoom and pan, applied after the fit. Identity means the plain fit, so its x scale is
	 * the zoom level.
	 */
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Reused product of the two matrices that is handed to the view.
	 */
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Scratch array for reading suppMatrix in getScale.
	 */
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						// For example, at scale 2.5 a factor of 1.5 is cut to 3/2.5 = 1.2. At
						// scale 1.2 a factor of 0.5 is raised to 1/1.2 ≈ 0.83. Either way the
						// result lands exactly on a bound.
						float factor = detector.getScaleFactor();
						// 缩放后的倍数限制在 1 到 MAX_SCALE 之间
						factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
						// Scaling around the fingers' focus point keeps the spot under the fingers
						// in place. applyMatrix then re-centers the image or clamps its edges.
						suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						applyMatrix();
						return true;
					}
				});
		gestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
						// Dragging pans only when zoomed; at the fit size drags are consumed with
						// no effect. dx and dy are the distance scrolled, so they are negated to
						// move the image with the finger.
						if (getScale() > 1f) {
							suppMatrix.postTranslate(-dx, -dy);
							applyMatrix();
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// A double tap toggles the zoom. When zoomed, reset returns to the plain
						// fit; at the fit size, the image doubles around the tap point.
						if (getScale() > 1f) {
							suppMatrix.reset();
						} else {
							suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
						}
						applyMatrix();
						return true;
					}
				});
		updateBaseMatrix();
	}

	/** 当前相对于适配大小的放大倍数 */
	public float getScale() {
		// Only the x scale is read, since every change to suppMatrix scales both axes by the same
		// factor.
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The decision is made once per gesture, at ACTION_DOWN, using the zoom from before the
		// gesture.
		ViewParent parent = v.getParent();
		if (parent != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// 放大时由图片自己处理拖动，外层 ViewPager 不翻页
			parent.requestDisallowInterceptTouchEvent(getScale() > 1f);
		}
		// Both detectors see every event so that pinch, drag and double tap can all be recognized.
		// Returning true keeps the following events of the gesture coming to this listener.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onGlobalLayout() {
		updateBaseMatrix();
	}

	/**
	 * This is skipped while the view has no size or the drawable has no intrinsic size, for
	 * example before the first layout; onGlobalLayout calls it again later. suppMatrix is left as
	 * it is either way.
	 */
	private void updateBaseMatrix() {
		Drawable d = imageView.getDrawable();
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		if (d == null || viewWidth <= 0 || viewHeight <= 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// Example: a 400x200 image in a 200x300 area scales by 0.5 to 200x100 and is moved 100
		// down to center it.
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, viewWidth, viewHeight);
		baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		applyMatrix();
	}

	private void applyMatrix() {
		// The bounds are corrected first so that the correction becomes part of suppMatrix, and
		// later gestures start from the corrected position.
		checkBounds();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	/** 图片比控件小的方向居中，比控件大的方向不留空边 */
	private void checkBounds() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return;
		}
		// The current on-screen rectangle is found by mapping the image bounds through the
		// combined matrix.
		Matrix m = new Matrix(baseMatrix);
		m.postConcat(suppMatrix);
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		m.mapRect(rect);
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		float dx = 0, dy = 0;
		// Each axis is handled separately. An image that fits is centered, and a larger one is
		// moved only when a gap has opened on one side. With a view width of 300, an image 200
		// wide at left 20 gets dx = 50 - 20 = 30. An image 600 wide at left 50 gets dx = -50.
		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
		}
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		suppMatrix.postTranslate(dx, dy);
	}
}
