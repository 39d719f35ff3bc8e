/*
 * Reloads the activity's groups from GroupManager for its type when an update-groups or exit-group
 * broadcast arrives, then redraws the adapter; both actions run the same steps and other actions
 * are ignored. Unlike GroupListCallback, it reads local storage and leaves refreshed alone.
 */
package com.selvono.im.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvono.im.manager.GroupManager;
import com.selvono.im.util.IMPubConstant;

final class GroupListUpdateReceiver extends BroadcastReceiver
{
  final DiscussionGroupListActivity activity;

  GroupListUpdateReceiver(DiscussionGroupListActivity paramDiscussionGroupListActivity)
  {
    this.activity = paramDiscussionGroupListActivity;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    String str = paramIntent.getAction();
    if (IMPubConstant.ACTION_UPDATE_GROUPS.equals(str))
    {
      // Clearing first keeps stored groups from being appended a second time.
      this.activity.groups.clear();
      this.activity.groups.addAll(GroupManager.getInstance(this.activity.context).getGroupsByType(this.activity.type));
      this.activity.groupAdapter.notifyDataSetChanged();
    }
    else if (IMPubConstant.ACTION_EXIT_GROUP.equals(str))
    {
      this.activity.groups.clear();
      this.activity.groups.addAll(GroupManager.getInstance(this.activity.context).getGroupsByType(this.activity.type));
      this.activity.groupAdapter.notifyDataSetChanged();
    }
  }
}
