package com.selvono.app.other;

import android.view.View;

/**
 * Hides the address panel and shows the top, empty and submit views.
 *
 */
final class PanelHideClickListener implements View.OnClickListener
{

	final LocationActivity activity;

	PanelHideClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.loadCustomers();
		activity.addressLayout.setVisibility(View.GONE);
		activity.topLayout.setVisibility(View.VISIBLE);
		activity.emptyLayout.setVisibility(View.VISIBLE);
		activity.submitView.setVisibility(View.VISIBLE);
	}
}
