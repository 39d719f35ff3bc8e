/*
 * Finishes the feedback screen, reached through the callback's activity, when any dialog button is
 * pressed; the button id is ignored.
 */
package com.selvono.app.other;

import android.content.DialogInterface;

/**
 * 对话框事件
 */
final class OpinionFeedbackDialogClickListener implements DialogInterface.OnClickListener {

	final OpinionFeedbackCallback callback; 

	OpinionFeedbackDialogClickListener(OpinionFeedbackCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		callback.activity.finish();
	}
	
}
