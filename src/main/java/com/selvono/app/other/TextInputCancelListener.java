/*
 * Cancel click handler that finishes InPutTextActivity without setting a result.
 */
package com.selvono.app.other;

import android.view.View;

final class TextInputCancelListener implements View.OnClickListener {
	final InPutTextActivity activity;

	TextInputCancelListener(InPutTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		 this.activity.finish();
	}
}
