/*
 * Handles the four-item list shown for text messages the user sent: 0 copies, 1 withdraws, 2
 * deletes and 3 forwards. Withdraw is attempted only within two minutes of the message time,
 * measured by the server clock. In that window it posts a request to /api/msgWithdraw, whose
 * answer arrives in WithdrawRequestCallback; otherwise it shows a notice closed by
 * DismissDialogListener.
 */
package com.selvono.im.message;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selvono.im.entity.Group;
import com.selvono.im.manager.GroupManager;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.im.util.IMPubConstant;
import com.selvono.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*自己发送的文本消息的长按菜单操作*/
final class TextWithdrawMenuClickListener
    implements DialogInterface.OnClickListener
{
  final TextMessageLongClickListener owner;

  TextWithdrawMenuClickListener(TextMessageLongClickListener textMessageLongCliclListener)
  {
        this.owner=textMessageLongCliclListener;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final void onClick(DialogInterface dialog, int index)
  {

    switch (index)
    {
    case 3:
        Intent intent = new Intent(IMPubConstant.ACTION_TRANSPOND_MESSAGE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("immessage_entity",owner.message);
        intent.putExtras(bundle);
        owner.context.sendBroadcast(intent);
      return;

    case 2:
        MessageHistoryManager.getInstance(owner.context).deleteByServerId
        (String.valueOf(owner.message.serviceId));
      Intent broadCast = new Intent(IMPubConstant.ACTION_DELETE_MESSAGE_IN_HISTORY);
      broadCast.putExtra("service_id", owner.message.serviceId);
      broadCast.putExtra("target_id", owner.message.targetId);
      owner.context.sendBroadcast(broadCast);
      return;

    case 1:
      // 只能撤回两分钟内的消息
      if(Long.valueOf(IMMsgCenter.getServerTime()) -owner.message.time<1000*60*2){
          JSONObject rootObject =new JSONObject();
          // The target id is looked up as a group. Finding one makes the body carry groupId,
          // otherwise userId, and the same group decides the broadcast action in the callback.
          Group gm = GroupManager.getInstance(owner.context).getGroup(owner.message.targetId);
          try
          {
              if(gm!=null&&!gm.equals("")){
                  rootObject.put("groupId", owner.message.targetId);
              }else{
                  rootObject.put("userId", owner.message.targetId);
              }
              // The message is identified to the server by its local id, not its server id.
              rootObject.put("virtualMsgId", owner.message.localId);
          }
          catch (JSONException e)
          {
              e.printStackTrace();
          }

          // The group found above is passed along, so the callback does not look it up again.
          IMMsgCenter.requst(owner.context,"/api/msgWithdraw", rootObject,new WithdrawRequestCallback(this, gm));
      }else{
          new AlertDialog.Builder(owner.context)
            .setTitle("提示")
            .setMessage("超过两分钟不能撤回")
            .setPositiveButton("确定",new DismissDialogListener(this))
            .show();

      }
      return;
    case 0:
        try {
            ClipboardManager clipboard = (ClipboardManager)owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, owner.messageContent.optString("content", "")));
            Toast.makeText(owner.context, owner.context.getResources().getString(2131165469),Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            LogUtil.exception(e);
        }
      return;
    };
  }
}
