/*
 * Click handler that finishes the GaodeMapActivity2 it was created for, whatever view was clicked.
 */
package com.selvono.app.other;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final GaodeMapActivity2 activity;

	FinishClickListener(GaodeMapActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
