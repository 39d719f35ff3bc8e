package com.selvono.app.other;

import android.view.View;

/**
 * Click handler running the same searchCustomers call as the keyboard search action.
 */
final class SearchClickListener implements View.OnClickListener {
	final GaodeMapActivity2 activity;

	SearchClickListener(GaodeMapActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.searchCustomers();
	}
}
