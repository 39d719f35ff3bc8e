/*
 * Click listener for a dialog item list: looks up the chosen index in items, passes that string
 * and the context to AppUtils.handleChoice, then dismisses the dialog.
 */
package com.selvono.utils;

import android.content.Context;
import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener {

	private final String[] items;
	private final Context context;
	
	
	ChoiceClickListener(String[] items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String item = this.items[which];
		AppUtils.handleChoice(this.context, item);
		dialog.dismiss();
	}
	
}
