package com.selvono.widget.photoview;

import android.view.MotionEvent;

/**
 * Superclass for all touch handlers.
 */
public abstract class TouchHandler {
	
	/**
	 * Gesture listener where events should be sent to. 
	 */
	PhotoGestureListener listener;
	/**
	 * Method to call when a new {@link MotionEvent} is available.
	 */
	public abstract boolean onTouchEvent(MotionEvent event);
	/**
	 * Query the TouchHandler for any ongoing scaling operations.
	 */
	public abstract boolean isScaling();
	
}
