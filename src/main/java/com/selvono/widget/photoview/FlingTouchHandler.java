/*
 * Turns single-pointer MotionEvents into drag and fling calls on the inherited listener.
 * ACTION_DOWN starts a VelocityTracker and records the point. ACTION_MOVE reports deltas once the
 * finger has moved past touch slop. ACTION_UP computes velocity and reports a fling if it is fast
 * enough. The tracker is recycled on both UP and CANCEL. getTouchX and getTouchY are the hooks
 * subclasses override to follow one pointer. The listener must be assigned before events arrive.
 */
package com.selvono.widget.photoview;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

// basic implementation which cannot handle multitouch
class FlingTouchHandler extends TouchHandler {

	private VelocityTracker velocityTracker;
	
	// touch tracking
	float lastX,lastY;
	private boolean isDragging;
	
	final float minFlingVelocity;
	final float touchSlop;
	
	/**
	 * FlingTouchHandler implementation which cannot handle any multitouch.
	 */
	public FlingTouchHandler(Context context) {
		ViewConfiguration vc = ViewConfiguration.get(context);
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		touchSlop = vc.getScaledTouchSlop();
	}

	@Override
	public boolean isScaling() {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch(event.getAction()) {
		
		case MotionEvent.ACTION_CANCEL:
			if(velocityTracker!=null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		
		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			lastX = getTouchX(event);
			lastY = getTouchY(event);
			isDragging = false;
			break;
		
		case MotionEvent.ACTION_MOVE:
			float x = getTouchX(event);
			float y = getTouchY(event);
			
			float dx = x-lastX;
			float dy = y-lastY;
			
			if(!isDragging) {
				// Until dragging starts, lastX and lastY are not updated, so this measures from
				// the down point. dx=3, dy=4 gives 5, which is below a slop of 8.
				isDragging = FloatMath.sqrt((dx*dx)+(dy*dy)) >= touchSlop;
			}
			
			if(isDragging) {
				// The first delta includes the whole slop distance. After that, each delta is
				// measured from the previous move.
				listener.onDrag(dx, dy);
				lastX = x;
				lastY = y;
				if(velocityTracker!=null) velocityTracker.addMovement(event);
			}
			
			break;
		
		case MotionEvent.ACTION_UP:			
			if(isDragging && velocityTracker!=null) {
				lastX = getTouchX(event);
				lastY = getTouchY(event);
				velocityTracker.addMovement(event);
				// 1000 gives pixels per second, the same unit as minFlingVelocity.
				velocityTracker.computeCurrentVelocity(1000);
				
				final float vX = velocityTracker.getXVelocity();
				final float vY = velocityTracker.getYVelocity();
				
				// Either axis fast enough counts as a fling, and the velocities are passed with
				// their signs reversed.
				if( Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity ) {
					listener.onFling(lastX, lastY, -vX, -vY);
				}
			}
			
			if(velocityTracker!=null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			
			break;
		
		}
		
		// Always consumes the event, so the rest of the gesture keeps arriving.
		return true;
	}

	float getTouchX(MotionEvent event) {
		return event.getX();
	}
	
	float getTouchY(MotionEvent event) {
		return event.getY();
	}
	
}
