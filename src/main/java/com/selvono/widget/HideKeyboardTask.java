/*
 * Hides the soft keyboard when run by the Timer that BackButtonClickListener schedules.
 */
package com.selvono.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 隐藏键盘任务
 *
 */
final class HideKeyboardTask extends TimerTask{
	final BackButtonClickListener listener;
	private final Context context;
	HideKeyboardTask(BackButtonClickListener bbcl, Context context){
		listener = bbcl;
		this.context = context;
	}
	
	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The context must be an Activity or this cast fails; with no focused view there is no
		// window token to pass, so nothing is hidden.
		View focusView = ((Activity)context).getCurrentFocus();
		if (null != focusView) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
	}
}
