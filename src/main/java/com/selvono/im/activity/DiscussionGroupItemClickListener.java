/*
 * Opens ChatActivity for a tapped discussion group: the row's Group gives the id, the activity's
 * type is passed along, and flag 67108864 is added before the activity starts.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvono.im.entity.Group;

final class DiscussionGroupItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DiscussionGroupListActivity activity;

  DiscussionGroupItemClickListener(DiscussionGroupListActivity paramDiscussionGroupListActivity)
  {
    this.activity = paramDiscussionGroupListActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The list adapter must return Group items, or this cast throws ClassCastException.
    Group localGroup = (Group)paramAdapterView.getItemAtPosition(paramInt);
    Intent localIntent = new Intent(this.activity.context, ChatActivity.class);
    localIntent.putExtra("id", localGroup.id);
    localIntent.putExtra("type", this.activity.type);
    localIntent.addFlags(67108864);
    this.activity.startActivity(localIntent);
  }
}
