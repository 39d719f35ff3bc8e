/*
 * Dialog handler that passes the captured list of id strings to
 * DiscussionGroupListActivity.createDiscussionGroup, whichever button was pressed.
 */
package com.selvono.im.activity;

import android.content.DialogInterface;

import com.selvono.im.entity.User;

import java.util.List;

final class GroupExitConfirmListener
  implements DialogInterface.OnClickListener
{
  final DiscussionGroupListActivity activity;
  /**
   * Captured when the dialog is built and passed on unchanged.
   */
  private final List<String> groups;

  GroupExitConfirmListener(DiscussionGroupListActivity paramDiscussionGroupListActivity, List<String> paramList)
  {
    this.activity = paramDiscussionGroupListActivity;
    this.groups = paramList;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.createDiscussionGroup(this.groups);
  }
}
