/*
 * Runs a search on every keystroke: each text change passes the lowercased text to
 * KimFragment.showSearchResults, and the before and after callbacks do nothing.
 */
package com.selvono.im.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

	final KimFragment fragment;

	SearchTextWatcher(KimFragment kimFragment) {
		fragment = kimFragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		KimFragment.showSearchResults(fragment, s.toString().toLowerCase());
	}
}
