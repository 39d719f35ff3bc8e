/*
 * Connects ScaleGestureDetector callbacks to the owning ScaleTouchHandler's listener, passing each
 * scale step's factor and focus point.
 */
package com.selvono.widget.photoview;

import android.view.ScaleGestureDetector;

final class ScaleListenerAdapter implements ScaleGestureDetector.OnScaleGestureListener {

	final ScaleTouchHandler owner;
	
	ScaleListenerAdapter(ScaleTouchHandler owner) {
		this.owner=owner;
	}
	
	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		owner.listener.onScale(detector.getScaleFactor(),detector.getFocusX(),detector.getFocusY());
		// Returning true marks the step as used, so the next factor is relative to this one.
		return true;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector start the pinch.
		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
	}	
	
}
