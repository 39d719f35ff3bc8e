/*
 * Applies a successful add-members request to GroupInfoActivity: the new users are inserted into
 * members ahead of its last pageIndex entries, memberAdapter is refreshed, memberCount grows by
 * the number added and the title shows the new count. An error only dismisses the dialog and shows
 * the raw JSON in a toast.
 */
package com.selvono.im.activity;

import android.widget.Toast;

import java.util.List;

import org.json.JSONObject;

import com.selvono.im.entity.User;
import com.selvono.msgsync.ResultCallback;
import com.selvono.widget.LoadingDialog;

final class GroupAddMembersCallback
  implements ResultCallback
{
  final GroupInfoActivity activity;
  private final LoadingDialog dialog;
  private final List<User> members;

  GroupAddMembersCallback(GroupInfoActivity paramGroupInfoActivity, List<User> paramList, LoadingDialog paramLoadingDialog)
  {
    this.activity = paramGroupInfoActivity;
    this.members = paramList;
    this.dialog = paramLoadingDialog;
  }

  @Override
  public final void onError(JSONObject paramJSONObject)
  {
    this.dialog.dismiss();
    Toast.makeText(this.activity.context, paramJSONObject.toString(), 0).show();
  }

  @Override
  public final void onSuccess(JSONObject paramJSONObject)
  {
    // Example: 10 members with pageIndex 2 inserts at index 8, so the last two entries stay after
    // the new users.
    this.activity.members.addAll(-this.activity.pageIndex + this.activity.members.size(), this.members);
    this.activity.memberAdapter.notifyDataSetChanged();
    GroupInfoActivity localGroupInfoActivity = this.activity;
    localGroupInfoActivity.memberCount = (this.members.size() + this.activity.memberCount);
    this.activity.actionBar.setTitle(this.activity.getString(2131165461) + "(" + this.activity.memberCount + ")");
    this.dialog.dismiss();
  }
}
