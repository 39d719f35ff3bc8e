/*
 * Receives the server's answer to a withdraw started by WithdrawMenuClickListener. On success it
 * broadcasts as WithdrawRequestCallback does, then hides the part of the chat item that matches
 * the message type.
 */
package com.selvono.im.message;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.selvono.im.entity.Group;
import com.selvono.im.util.IMPubConstant;
import com.selvono.msgsync.ResultCallback;

import org.json.JSONObject;

final class WithdrawResponseListener
        implements ResultCallback
{
    final WithdrawMenuClickListener owner;
    private final Group group;

    WithdrawResponseListener(WithdrawMenuClickListener owner, Group group)
    {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public final void onSuccess(JSONObject result)
    {
        // An absent errorCode defaults to "0" and counts as success. Failures only reach the log,
        // through onError.
        if ("0".equals(result.optString("errorCode", "0")))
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
            // The type was fixed when MessageLongClickListener was built. Image, audio and file
            // types each hide their own view inside item; any other type leaves the item
            // unchanged.
            if("IM_img".equals(owner.owner.type)){
                owner.owner.item.content.image.setVisibility(View.GONE);
            }else if("IM_audio".equals(owner.owner.type)){
                owner.owner.item.content.record.vBase.setVisibility(View.GONE);
            }else if("IM_file".equals(owner.owner.type)){
                owner.owner.item.content.file.vBase.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onError(JSONObject result)
    {
        Log.d("withdraw",result.toString());
    }
}
