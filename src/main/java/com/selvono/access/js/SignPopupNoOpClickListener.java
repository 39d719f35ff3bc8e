/*
 * Click listener for a SignPopupWindow whose handler does nothing, so a click leaves the popup
 * open.
 */
package com.selvono.access.js;

import android.view.View;

final class SignPopupNoOpClickListener implements View.OnClickListener {

	/**
	 * @Description : SignPopupWindow
	 */
	final SignPopupWindow signPopupWindow;

	SignPopupNoOpClickListener(SignPopupWindow signPopupWindow) {
		this.signPopupWindow = signPopupWindow;
	}

	@Override
	public final void onClick(View v) {
	}
}
