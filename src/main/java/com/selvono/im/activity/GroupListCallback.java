/*
 * Loads the discussion groups of the activity's type from a server reply. Both outcomes hide the
 * progress view first; an error shows the raw JSON in a toast and keeps the old list. On success
 * the list is rebuilt from the list entries, the activity is marked refreshed, GroupManager
 * replaces its stored groups of that type, and the adapter redraws.
 */
package com.selvono.im.activity;

import com.selvono.im.entity.Group;
import com.selvono.im.manager.GroupManager;
import com.selvono.msgsync.ResultCallback;
import com.selvono.utils.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class GroupListCallback
  implements ResultCallback
{
  final DiscussionGroupListActivity activity;

  GroupListCallback(DiscussionGroupListActivity paramDiscussionGroupListActivity)
  {
    this.activity = paramDiscussionGroupListActivity;
  }

  @Override
  public final void onError(JSONObject paramJSONObject)
  {
    this.activity.progressView.hide();
    ToastUtils.show(this.activity.context, paramJSONObject.toString());
  }

  @Override
  public final void onSuccess(JSONObject paramJSONObject)
  {
    this.activity.progressView.hide();
    JSONArray localJSONArray = paramJSONObject.optJSONArray("list");
    // Cleared even when list is absent, so such a reply empties groups and passes an empty list to
    // replaceGroups.
    this.activity.groups.clear();
    for (int i = 0; (localJSONArray != null) && (i < localJSONArray.length()); i++)
    {
      JSONObject localJSONObject = localJSONArray.optJSONObject(i);
      if (localJSONObject == null)
        continue;
      String str1 = localJSONObject.optString("id", "");
      String str2 = localJSONObject.optString("name", "");
      List localList = this.activity.groups;
      Group localGroup = new Group(str1, str2, this.activity.type);
      localList.add(localGroup);
    }
    DiscussionGroupListActivity.markRefreshed(this.activity);
    GroupManager.getInstance(this.activity.context).replaceGroups(this.activity.groups, this.activity.type);
    this.activity.groupAdapter.notifyDataSetChanged();
  }
}
