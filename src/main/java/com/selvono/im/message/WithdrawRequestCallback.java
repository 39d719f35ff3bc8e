/*
 * Receives the server's answer to a text-message withdraw. On success it broadcasts the message's
 * local id with sender ME, under the group action when a group was found and the single-chat
 * action otherwise. It reaches the message and context through two owner levels: the menu
 * listener, then that listener's TextMessageLongClickListener.
 */
package com.selvono.im.message;

import android.content.Intent;
import android.util.Log;

import com.selvono.im.entity.Group;
import com.selvono.im.util.IMPubConstant;
import com.selvono.msgsync.ResultCallback;

import org.json.JSONObject;

final class WithdrawRequestCallback
    implements ResultCallback
{
  final TextWithdrawMenuClickListener owner;
  private final Group group;

  WithdrawRequestCallback(TextWithdrawMenuClickListener textWithdrawMenuClickListener, Group group)
  {
	  this.owner = textWithdrawMenuClickListener;
    this.group = group;
  }

  @Override
  public final void onSuccess(JSONObject object)
  {
      // A missing errorCode defaults to "0" and so counts as success.
      if ("0".equals(object.optString("errorCode", "0")))
      {
          Intent intent;
          if(group!=null&&!"".equals(group))
          {
              intent=new Intent(IMPubConstant.ACTION_GROUP_WITHDRAW_MESSAGE);
          }else
          {
              intent=new Intent(IMPubConstant.ACTION_SINGLE_WITHDRAW_MESSAGE);
          }
          intent.putExtra("immessage.id",owner.owner.message.localId);
          intent.putExtra("sender","ME");
          owner.owner.context.sendBroadcast(intent);
      }
  }

  @Override
  public final void onError(JSONObject object)
  {
      Log.d("withdraw",object.toString());
  }
}
