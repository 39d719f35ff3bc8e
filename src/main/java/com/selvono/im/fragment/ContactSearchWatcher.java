/*
 * Reacts to edits in the contact search box: clearing the text reloads the top-level department
 * list, and any other text runs the fragment's search.
 */
package com.selvono.im.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class ContactSearchWatcher implements TextWatcher {
  ContactSearchWatcher(final ContactFragment fragment) {
    super();
    this.fragment = fragment;
  }

@Override
  public final void afterTextChanged(Editable s) {
    // The reload happens only once an adapter exists; empty text with a null adapter still falls
    // through to search().
    if (s.toString().length() == 0 && fragment.adapter != null) {
      fragment.loadTopDepartment();
    } else {
      fragment.search();
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }
  
  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) { }

  final ContactFragment fragment;
}
