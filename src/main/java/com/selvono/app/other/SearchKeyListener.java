/*
 * Runs a POI search with the current input text on every key event the input delivers, and hides
 * the soft keyboard only for key code 66.
 */
package com.selvono.app.other;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘监听事件
 */
final class SearchKeyListener implements View.OnKeyListener{
	
	final SearchGaoDeMapActivity activity; 

	SearchKeyListener(SearchGaoDeMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode,KeyEvent event) {
		
		if (keyCode == 66) {
			InputMethodManager inputMethodManager = 
					(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		String keyWord = activity.searchInput.getText().toString();
		activity.searchPoi(keyWord, "深圳");
		
		// Returning false leaves the event unconsumed, so the input still handles the key itself.
		return false;
	}
}
