/*
 * Opens PoiDetailListAdapter's navigation dialog for one row. It uses the title, lat and lon
 * copied from the adapter when this listener is built, right after getView set them for that row.
 */
package com.selvono.adapter;

import android.view.View;

final class DetailNavigationDialogListener implements View.OnClickListener {
	final PoiDetailListAdapter owner;
	// Values of the row this listener was bound to
	private final String title;
	private final String lat;
	private final String lon;

	DetailNavigationDialogListener(PoiDetailListAdapter adapter) {
		this.owner = adapter;
		this.title = adapter.title;
		this.lat = adapter.lat;
		this.lon = adapter.lon;
	}

	@Override
	public final void onClick(View v) {
		owner.showNavigationDialog(title, lat, lon);
	}
}
