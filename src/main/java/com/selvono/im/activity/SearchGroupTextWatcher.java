/*
 * Refilters the search screen on every text change by passing the whole current text, lower-cased
 * in the default locale, to filterGroups. The before and after callbacks do nothing.
 */
package com.selvono.im.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchGroupTextWatcher implements TextWatcher {

    final SearchGroupListActivity searchGroupActivity;

    SearchGroupTextWatcher(SearchGroupListActivity activity) {
        this.searchGroupActivity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        searchGroupActivity.filterGroups(s.toString().toLowerCase());
    }
}
