/*
 * Hides the soft keyboard for whatever view has focus; the context must be an Activity or the cast
 * fails, and nothing happens when no view has focus.
 */
package com.selvono.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtil {
	public static void hideKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		Activity activity = (Activity)context;
		if(activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
