package com.selvono.im.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

final class GroupSearchClickListener
  implements View.OnClickListener
{
  final DiscussionGroupListActivity activity;

  GroupSearchClickListener(DiscussionGroupListActivity paramDiscussionGroupListActivity)
  {
    this.activity = paramDiscussionGroupListActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Search opens only while refreshed is set. The cast throws ClassCastException if groups is not
    // a Serializable list.
    if (this.activity.refreshed)
    {
      Intent localIntent = new Intent(this.activity.context, SearchGroupListActivity.class);
      localIntent.putExtra("groups", (Serializable)this.activity.groups);
      this.activity.startActivity(localIntent);
    }
  }
}
