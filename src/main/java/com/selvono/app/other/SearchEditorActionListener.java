/*
 * Runs the customer search when the keyboard's search action fires and hides the soft keyboard
 * first; any other action returns false so default handling continues.
 */
package com.selvono.app.other;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SearchEditorActionListener implements
		TextView.OnEditorActionListener {
	final GaodeMapActivity2 activity;

	SearchEditorActionListener(GaodeMapActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId,
			KeyEvent keyEvent) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager) textView
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(textView
						.getApplicationWindowToken(), 0);
			}
			activity.searchCustomers();
			// Returning true marks the action as consumed, so the editor does no further handling
			// of it.
			return true;
		}
		return false;
	}
}
