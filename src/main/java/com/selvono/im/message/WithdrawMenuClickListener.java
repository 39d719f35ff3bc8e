/*
 * Handles the list that MessageLongClickListener shows for messages the user sent: 0 withdraws, 1
 * deletes and 2 forwards. Withdraw follows the text variant: a two-minute check against server
 * time, then a request to /api/msgWithdraw answered in WithdrawResponseListener. Past the limit it
 * shows a notice closed by DismissClickListener.
 */
package com.selvono.im.message;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.selvono.im.entity.Group;
import com.selvono.im.manager.GroupManager;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.im.util.IMPubConstant;

import org.json.JSONException;
import org.json.JSONObject;

final class WithdrawMenuClickListener
        implements DialogInterface.OnClickListener
{
    final MessageLongClickListener owner;

    WithdrawMenuClickListener(MessageLongClickListener messageLongClickListener)
    {
        this.owner = messageLongClickListener;
    }

    @Override
    @SuppressLint({ "NewApi" })
    public final void onClick(DialogInterface dialog, int index)
    {
        switch (index)
        {

        case 0:
            // 只能撤回两分钟内的消息
            if(Long.valueOf(IMMsgCenter.getServerTime()) -owner.message.time<1000*60*2)
            {
                JSONObject rootObject =new JSONObject();
                // A found group puts groupId in the body, otherwise userId. The group is also
                // handed to the response listener, which uses it to pick the group or single-chat
                // broadcast.
                Group gm = GroupManager.getInstance(owner.context).getGroup(owner.message.targetId);
                try
                {
                    if(gm!=null&&!gm.equals("")){
                        rootObject.put("groupId", owner.message.targetId);
                    }else{
                        rootObject.put("userId", owner.message.targetId);
                    }
                    rootObject.put("virtualMsgId", owner.message.localId);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                IMMsgCenter.requst(owner.context,"/api/msgWithdraw", rootObject,new WithdrawResponseListener(this, gm));
            }
            else
            {
                new AlertDialog.Builder(owner.context)
                  .setTitle("提示")
                  .setMessage("超过两分钟不能撤回")
                  .setPositiveButton("确定",new DismissClickListener(this))
                  .show();

            }
            break;
        case 1:
            // Delete removes the history row by server id as a string, then broadcasts the server
            // and target ids so receivers get both keys.
            MessageHistoryManager.getInstance(owner.context).deleteByServerId(String.valueOf(owner.message.serviceId));
            Intent broadCast = new Intent(IMPubConstant.ACTION_DELETE_MESSAGE_IN_HISTORY);
            broadCast.putExtra("service_id", owner.message.serviceId);
            broadCast.putExtra("target_id", owner.message.targetId);
            owner.context.sendBroadcast(broadCast);
            break;
        case 2:
            Intent intent = new Intent(IMPubConstant.ACTION_TRANSPOND_MESSAGE);

            Bundle bundle = new Bundle();
            bundle.putParcelable("immessage_entity",owner.message);
            intent.putExtras(bundle);
            owner.context.sendBroadcast(intent);

            break;
        default:
            break;
        }
    }
}
