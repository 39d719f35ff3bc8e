package com.selvono.widget.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Scroller;

/**
 * Image view that fits its picture to the view and lets the user pinch to zoom (1x to 3x), drag
 * and fling the zoomed picture. A single tap goes to the OnPhotoTapListener. While the picture's
 * edge is reached, horizontal drags are left to the parent (e.g. a ViewPager).
 */
public class PhotoView extends ImageView implements PhotoGestureListener {

	private static final float MIN_SCALE = 1.0F;
	private static final float MAX_SCALE = 3.0F;

	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	/** Fits the picture into the view, centred. **/
	private final Matrix baseMatrix = new Matrix();
	/** The user's zoom and drag on top of baseMatrix. **/
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];

	private TouchHandler touchHandler;
	private GestureDetector tapDetector;
	private OnPhotoTapListener photoTapListener;
	private int scrollEdge = EDGE_BOTH;

	private Scroller flingScroller;
	private int flingX, flingY;
	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			stepFling();
		}
	};

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		touchHandler = new ScaleTouchHandler(context);
		touchHandler.listener = this;
		flingScroller = new Scroller(context);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (photoTapListener != null) {
					photoTapListener.onPhotoTap(PhotoView.this);
				}
				return true;
			}
		});
		updateBaseMatrix();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	/**
	 * Releases the view when it leaves its pager: stops a running fling and drops the tap listener.
	 */
	public void cleanup() {
		removeCallbacks(flingStep);
		if (flingScroller != null) {
			flingScroller.forceFinished(true);
		}
		photoTapListener = null;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateBaseMatrix();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		updateBaseMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateBaseMatrix();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			updateBaseMatrix();
		}
	}

	/**
	 * Fits the picture to the view and forgets the user's zoom.
	 */
	private void updateBaseMatrix() {
		// Called from ImageView's constructor before the fields are set.
		if (flingScroller == null) {
			return;
		}
		suppMatrix.reset();
		baseMatrix.reset();
		Drawable d = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplay();
	}

	private float getScale() {
		suppMatrix.getValues(matrixValues);
		return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
				+ matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
	}

	/** The picture's rectangle on screen, or null without a picture. **/
	private RectF getDisplayRect(Matrix matrix) {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(displayRect);
		return displayRect;
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/**
	 * Keeps the picture inside the view (centred where it is smaller) and shows it.
	 */
	private void checkAndDisplay() {
		RectF rect = getDisplayRect(getDrawMatrix());
		if (rect != null) {
			int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			float dx = 0, dy = 0;
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2 - rect.left;
				scrollEdge = EDGE_BOTH;
			} else if (rect.left >= 0) {
				dx = -rect.left;
				scrollEdge = EDGE_LEFT;
			} else if (rect.right <= viewWidth) {
				dx = viewWidth - rect.right;
				scrollEdge = EDGE_RIGHT;
			} else {
				scrollEdge = EDGE_NONE;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(getDrawMatrix());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The parent may take the gesture back in onDrag once an edge is reached.
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			removeCallbacks(flingStep);
			flingScroller.forceFinished(true);
		}
		tapDetector.onTouchEvent(event);
		touchHandler.onTouchEvent(event);
		return true;
	}

	@Override
	public void onDrag(float dX, float dY) {
		if (touchHandler.isScaling()) {
			return;
		}
		suppMatrix.postTranslate(dX, dY);
		checkAndDisplay();
		// At an edge a further drag towards it belongs to the parent.
		if (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dX >= 1F) || (scrollEdge == EDGE_RIGHT && dX <= -1F)) {
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
		}
	}

	@Override
	public void onFling(float fromX, float fromY, float velocityX, float velocityY) {
		RectF rect = getDisplayRect(getDrawMatrix());
		if (rect == null) {
			return;
		}
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Positions are measured as the picture's scroll from its left and top edges; the
		// velocity arrives negated, which matches that direction.
		int startX = Math.round(-rect.left);
		int startY = Math.round(-rect.top);
		int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
		int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
		flingX = startX;
		flingY = startY;
		if (maxX == 0 && maxY == 0) {
			return;
		}
		flingScroller.fling(startX, startY, Math.round(velocityX), Math.round(velocityY), 0, maxX, 0, maxY);
		postOnAnimation(flingStep);
	}

	private void stepFling() {
		if (flingScroller.isFinished() || !flingScroller.computeScrollOffset()) {
			return;
		}
		int newX = flingScroller.getCurrX();
		int newY = flingScroller.getCurrY();
		suppMatrix.postTranslate(flingX - newX, flingY - newY);
		checkAndDisplay();
		flingX = newX;
		flingY = newY;
		postOnAnimation(flingStep);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Keeps the total zoom between MIN_SCALE and MAX_SCALE.
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
		float factor = target / scale;
		if (factor != 1F) {
			suppMatrix.postScale(factor, factor, focusX, focusY);
			checkAndDisplay();
		}
	}
}
