/*
 * Hides the soft keyboard, then runs a POI search with the input box's text.
 */
package com.selvono.app.other;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 搜索按钮
 */
final class SearchButtonClickListener implements View.OnClickListener{
	final SearchGaoDeMapActivity activity;

	SearchButtonClickListener(SearchGaoDeMapActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The window token comes from the focused view, so some view must hold focus when the
		// button is clicked.
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		
		//获取输入框中的值
		String keyWord = activity.searchInput.getText().toString();
		
		// The city argument is the same fixed string every time, whatever the user typed.
		activity.searchPoi(keyWord, "深圳");
	}
}
