/*
 * After a group is created, opens ChatActivity for it with the id from the reply's result field,
 * the list's type and flag 67108864, then dismisses the loading dialog. An error dismisses the
 * dialog and shows the raw JSON in a toast.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.widget.Toast;

import com.selvono.msgsync.ResultCallback;
import com.selvono.widget.LoadingDialog;

import org.json.JSONObject;

final class GroupCreateCallback
  implements ResultCallback
{
  final DiscussionGroupListActivity activity;
  private final LoadingDialog dialog;

  GroupCreateCallback(DiscussionGroupListActivity paramDiscussionGroupListActivity, LoadingDialog paramLoadingDialog)
  {
    this.activity = paramDiscussionGroupListActivity;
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
    Intent localIntent = new Intent(this.activity.context, ChatActivity.class);
    // A missing result gives an empty id, and the chat still starts.
    String str = paramJSONObject.optString("result", "");
    localIntent.putExtra("id", str);
    localIntent.putExtra("type", this.activity.type);
    localIntent.addFlags(67108864);
    this.activity.startActivity(localIntent);
    this.dialog.dismiss();
  }
}
