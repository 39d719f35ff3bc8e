/*
 * Ends the image grid with result code 1 when cancel is pressed, returning no selected paths.
 */
package com.selvono.im.activity;

import android.view.View;

/**
 * 取消事件
 */
final class CancelClickListener implements View.OnClickListener {

	final ImageGridActivity activity;

	CancelClickListener(ImageGridActivity _activity) {

		this.activity = _activity;
	}

	@Override
	public final void onClick(View v) {

		// 取消
		activity.setResult(1);

		activity.finish();
	}
}
