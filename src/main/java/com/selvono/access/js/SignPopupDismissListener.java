/*
 * Click listener that dismisses its SignPopupWindow whenever the view it is set on is clicked.
 */
package com.selvono.access.js;

import android.view.View;

final class SignPopupDismissListener implements View.OnClickListener {

	/**
	 * @Description : SignPopupWindow
	 */
	final SignPopupWindow signPopupWindow;

	SignPopupDismissListener(SignPopupWindow signPopupWindow) {
		this.signPopupWindow = signPopupWindow;
	}

	@Override
	public final void onClick(View v) {
		signPopupWindow.dismiss();
	}
}
