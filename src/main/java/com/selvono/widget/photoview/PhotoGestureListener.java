package com.selvono.widget.photoview;

/**
 * Receives gestures from a TouchHandler. The fling velocity is in pixels per second, with its sign
 * negated from the tracker's.
 */
public interface PhotoGestureListener {

	/**
	 * Called when a drag gesture is detected, usually on ACTION_MOVE. 
	 */
	void onDrag(float dX, float dY);
	
	/**
	 * Called when a fling gesture is detected, usually on ACTION_UP.
	 */
	void onFling(float fromX, float fromY, float velocityX, float velocityY);
	
	/**
	 * Called when a scale gesture is detected.
	 */
	void onScale(float scaleFactor,float focusX,float focusY);
	
}
