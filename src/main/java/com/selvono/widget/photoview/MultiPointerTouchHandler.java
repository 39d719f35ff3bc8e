/*
 * Makes the fling handler follow one pointer id through multi-touch. Before passing each event to
 * the superclass, it updates the tracked id: the first pointer on DOWN, the other one when the
 * tracked pointer lifts, and none on UP or CANCEL. It also resolves pointerIndex, which the
 * overridden getTouchX and getTouchY read.
 */
package com.selvono.widget.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
class MultiPointerTouchHandler extends FlingTouchHandler {

	private int pointerId = MotionEvent.INVALID_POINTER_ID;
	private int pointerIndex = 0;
	
	/**
	 * FlingTouchHandler implementation which can handle multi-touch via {@link MotionEvent#findPointerIndex(int)}.
	 * <p>It doesn't override any methods which handle ongoing scaling operations and therefore
	 * {@link #isScaling()} will always return false.  
	 */
	public MultiPointerTouchHandler(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			pointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Decodes which pointer is lifting from the action bits.
			int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			if(event.getPointerId(pointerIndex)==pointerId) {
				// change the tracked pointer
				int newIndex;
				// Switches to index 1 if pointer 0 lifts, else to 0. lastX and lastY are reset to
				// the new pointer so the next delta does not jump.
				if(pointerIndex==0) {					
					newIndex=1;
				} else {
					newIndex=0;
				}
				
				pointerId = event.getPointerId( newIndex );
				lastX = event.getX(newIndex);
				lastY = event.getY(newIndex);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pointerId = MotionEvent.INVALID_POINTER_ID;
			break;
		}
		
		// With no tracked id, pointer id 0 is looked up. If getX(pointerIndex) later throws, the
		// getters fall back to the primary pointer.
		pointerIndex = event.findPointerIndex(pointerId==(MotionEvent.INVALID_POINTER_ID) ? 0 : pointerId);
		
		return super.onTouchEvent(event);
	}
	
	@Override
	final float getTouchX(MotionEvent event) {
		float x;
		try {
			x = event.getX(pointerIndex);
		} catch(Exception e) {
			x = event.getX();
		}
		return x;
	}

	@Override
	final float getTouchY(MotionEvent event) {
		float y;
		try {
			y = event.getY(pointerIndex);
		} catch(Exception e) {
			y = event.getY();
		}
		return y;
	}
	
}
