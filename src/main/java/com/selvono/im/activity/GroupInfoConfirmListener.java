/*
 * Dialog handler that hands the captured list of member strings to
 * GroupInfoActivity.createGroupWithUsers, whichever button was pressed.
 */
package com.selvono.im.activity;

import android.content.DialogInterface;

import com.selvono.im.entity.User;

import java.util.List;

final class GroupInfoConfirmListener
  implements DialogInterface.OnClickListener
{
  final GroupInfoActivity activity;
  /**
   * Captured at construction and passed on as is.
   */
  private final List<String> members;

  GroupInfoConfirmListener(GroupInfoActivity paramGroupInfoActivity, List<String> paramList)
  {
    this.activity = paramGroupInfoActivity;
    this.members = paramList;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.createGroupWithUsers(this.members);
  }
}
