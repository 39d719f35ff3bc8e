/*
 * Closes the call dialog built by PoiItemClickListener when its cancel view is tapped.
 */
package com.selvono.adapter;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	DismissDialogListener(
			PoiItemClickListener listener,
			AlertDialog dialog) {
		this.owner = listener;
		this.dialog = dialog;
	}

	final PoiItemClickListener owner;
	private final AlertDialog dialog;

	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
