/*
 * Closes the hosting activity when the back button is clicked, after scheduling a HideKeyboardTask
 * on a Timer to run 100 ms later and hide the soft keyboard.
 */
package com.selvono.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Timer;

final class BackButtonClickListener implements View.OnClickListener{
	
	final BackButton backButton;
	private final Context context;
	BackButtonClickListener(BackButton backButton, Context context) {
		this.backButton = backButton;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		// The task keeps its own context, so it still runs on the Timer thread after finish() is
		// called on the next line.
		new Timer().schedule(new HideKeyboardTask(this, context), 100);
		((Activity) backButton.getContext()).finish();
	}
}
