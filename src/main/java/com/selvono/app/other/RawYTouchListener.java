package com.selvono.app.other;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class RawYTouchListener implements View.OnTouchListener {


	final WebViewActivity activity;
	
	RawYTouchListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Records the raw screen Y of the last finger lift in y1. Returns false, so the
		// view still gets the touch.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				activity.y1 = (int) event.getRawY();
				break;
		
		}
		return false;
	}

}
