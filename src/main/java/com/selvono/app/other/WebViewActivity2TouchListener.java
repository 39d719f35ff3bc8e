/*
 * Touch listener that records the raw screen Y of each finger lift in
 * WebViewActivity2.keyboardOffset. It adds topMargin while keyboardLayout reports isShow.
 */
package com.selvono.app.other;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class WebViewActivity2TouchListener implements View.OnTouchListener {


	final WebViewActivity2 activity;

	WebViewActivity2TouchListener(WebViewActivity2 activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				activity.keyboardOffset = (int) event.getRawY();
				if(activity.keyboardLayout.isShow){
					// For example, a lift at raw Y 800 with topMargin 50 stores 850 while shown,
					// 800 otherwise.
					activity.keyboardOffset = activity.keyboardOffset + activity.topMargin;
				}
				break;

		}
		// Returning false leaves the event unconsumed, so the view still handles the touch.
		return false;
	}
	
}
