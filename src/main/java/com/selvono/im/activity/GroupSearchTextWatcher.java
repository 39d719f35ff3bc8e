/*
 * Filters the discussion group list as the user types: each change passes the whole text,
 * lowercased, to DiscussionGroupListActivity.searchGroups, while the before and after hooks do
 * nothing.
 */
package com.selvono.im.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class GroupSearchTextWatcher
  implements TextWatcher
{
  final DiscussionGroupListActivity activity;

  GroupSearchTextWatcher(DiscussionGroupListActivity paramDiscussionGroupListActivity)
  {
    this.activity = paramDiscussionGroupListActivity;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // toLowerCase uses the default locale.
    DiscussionGroupListActivity.searchGroups(this.activity, paramCharSequence.toString().toLowerCase());
  }
}
