/*
 * Opens ChatActivity for the tapped group, passing the Group's id and the list's type and adding
 * flag 67108864, the same steps as DiscussionGroupItemClickListener.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvono.im.entity.Group;

final class GroupListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DiscussionGroupListActivity activity;

  GroupListItemClickListener(DiscussionGroupListActivity paramDiscussionGroupListActivity)
  {
    this.activity = paramDiscussionGroupListActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The adapter must return Group items, or this cast throws ClassCastException.
    Group localGroup = (Group)paramAdapterView.getItemAtPosition(paramInt);
    Intent localIntent = new Intent(this.activity.context, ChatActivity.class);
    localIntent.putExtra("id", localGroup.id);
    localIntent.putExtra("type", this.activity.type);
    localIntent.addFlags(67108864);
    this.activity.startActivity(localIntent);
  }
}
