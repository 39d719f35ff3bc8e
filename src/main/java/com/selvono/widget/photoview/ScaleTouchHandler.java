/*
 * Adds pinch scaling on top of multi-pointer drag and fling handling. Each event goes first to a
 * ScaleGestureDetector, whose adapter forwards scale steps to the listener, and then to the
 * superclass for drag and fling. isScaling reports whether a pinch is in progress.
 */
package com.selvono.widget.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
final class ScaleTouchHandler extends MultiPointerTouchHandler {

	/**
	 * Field initializers run before the constructor body, so the adapter already exists when the
	 * detector is created.
	 */
	private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListenerAdapter(this);
	private final ScaleGestureDetector scaleDetector;
	
	/**
	 * FlingTouchHandler implementation which can handle multi-touch via
	 * {@link MotionEvent#findPointerIndex(int)} and {@link ScaleGestureDetector}.
	 * This implementation also supports scaling.
	 */
	public ScaleTouchHandler(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	@Override
	public final boolean isScaling() {
		return scaleDetector.isInProgress();
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
}
