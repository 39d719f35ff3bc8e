/*
 * Click handler with an empty body. PoiDetailListAdapter attaches it to each detail row's layout,
 * so a tap there runs no code.
 */
package com.selvono.adapter;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	final PoiDetailListAdapter owner;

	NoOpClickListener(PoiDetailListAdapter adapter) {
		this.owner = adapter;
	}

	public final void onClick(View v) {
	}
}
