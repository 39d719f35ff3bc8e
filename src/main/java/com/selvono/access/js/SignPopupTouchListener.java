/*
 * Closes the SignPopupWindow when a press lands above the pop_layout view inside mMenuView.
 */
package com.selvono.access.js;

import android.view.MotionEvent;
import android.view.View;

import com.selvono.R;

final class SignPopupTouchListener implements View.OnTouchListener {

	/**
	 * @Description : SignPopupWindow
	 */
	final SignPopupWindow signPopupWindow;

	SignPopupTouchListener(SignPopupWindow signPopupWindow) {
		this.signPopupWindow = signPopupWindow;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int height = signPopupWindow.mMenuView.findViewById(R.id.pop_layout)
				.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Example: with pop_layout's top at 400, a press at y 250 dismisses the popup and a
			// press at 600 does not.
			if (y < height) {
				signPopupWindow.dismiss();
			}
		}
		// Returns true for every event, so all touches are consumed here.
		return true;
	}
}
