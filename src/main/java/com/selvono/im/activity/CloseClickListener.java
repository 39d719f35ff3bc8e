/*
 * Finishes the album chooser on click. Unlike the grid's cancel listener, it sets no result code
 * first.
 */
package com.selvono.im.activity;

import android.view.View;

/**
 * 关闭
 */
final class CloseClickListener implements View.OnClickListener {

	final ImageChooserActivity activity;

	CloseClickListener(ImageChooserActivity _activity) {

		this.activity = _activity;
	}

	@Override
	public final void onClick(View paramView) {

		activity.finish();
	}
}
