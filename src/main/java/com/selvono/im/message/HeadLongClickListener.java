/*
 * Handles a long press on a message's avatar. It looks up the message's sender through UserManager
 * and broadcasts that user's name under the head-get-name action, so a receiver registered
 * elsewhere can act on it.
 */
package com.selvono.im.message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.selvono.im.entity.IMMessage;
import com.selvono.im.entity.User;
import com.selvono.im.manager.UserManager;
import com.selvono.im.util.IMPubConstant;

import java.util.List;

import org.json.JSONObject;

/*长按头像时广播发送者的名字*/

public final class HeadLongClickListener implements View.OnLongClickListener
{
    Context context;
    IMMessage message;
    JSONObject messageContent;
    int index;

    public HeadLongClickListener(Context context, IMMessage message, List<IMMessage> mMessages)
    {
        this.message = message;
        this.messageContent = message.content;
        this.index = mMessages.indexOf(message);
        this.context = context;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        User userById = UserManager.getInstance(context).getUserById(message.senderId);
        Log.e("dd", userById.getName());
		Intent intent = new Intent(IMPubConstant.ACTION_HEAD_GETNAME);
		intent.putExtra("name", userById.getName());
		context.sendBroadcast(intent);
        // Returning true consumes the long press, so the view does not go on to treat it as a
        // click.
        return true;
    }
}
