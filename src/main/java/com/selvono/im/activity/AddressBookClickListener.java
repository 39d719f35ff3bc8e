/*
 * Opens AddressBookActivity from the discussion group list in select mode, with minValue 1, and
 * starts it for a result under request code 0, so the picked contacts come back to the activity's
 * result handler.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.view.View;

final class AddressBookClickListener
  implements View.OnClickListener
{
  final DiscussionGroupListActivity activity;

  AddressBookClickListener(DiscussionGroupListActivity paramDiscussionGroupListActivity)
  {
    this.activity = paramDiscussionGroupListActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity.context, AddressBookActivity.class);
    localIntent.putExtra("selectModel", true);
    localIntent.putExtra("minValue", 1);
    this.activity.startActivityForResult(localIntent, 0);
  }
}
