/*
 * Opens the long-press menu for a chat message, choosing its items by whether the logged-in user
 * sent it. Messages from others get an action sheet handled by MessageMenuClickListener. The
 * user's own messages get an alert list with an extra withdraw item first, handled by
 * WithdrawMenuClickListener. Both handlers read this object's fields, so those fields must stay
 * set while the menu is open.
 */
package com.selvono.im.message;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.selvono.im.adapter.ChatMsgAdapter;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.util.ActionSheetDialog;
import com.selvono.msgsync.SyncCenter;

import java.util.List;

import org.json.JSONObject;

/*会话界面长按会话的监听器*/

public final class MessageLongClickListener
        implements View.OnLongClickListener
{
    IMMessage message;
    private JSONObject messageContent;
    private int index;
    String type;
    ChatMsgAdapter.ChatItem item;
    Context context;

    public MessageLongClickListener(Context context, IMMessage message, ChatMsgAdapter.ChatItem item, List<IMMessage> mMessages)
    {
        this.message = message;
        this.messageContent = message.content;
        this.index = mMessages.indexOf(message);
        // The type defaults to IM_txt when content has no type key. WithdrawResponseListener later
        // reads it to decide which view inside item to hide.
        type = message.content.optString("type", "IM_txt");
        this.item = item;
        this.context = context;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        // Only a sender id equal to the SyncCenter login name offers withdraw, which shifts delete
        // and forward down by one index.
        if (!message.senderId.equals(SyncCenter.getInstance(context).getLoginName()))
        {
            // 删除、转发
            ActionSheetDialog.create(context, new String[]{context.getString(2131165670), context.getString(2131165683)}, new MessageMenuClickListener(this)).show();
        }
        else
        {
            // 撤回、删除、转发
            new AlertDialog.Builder(context).setItems(new String[]{context.getString(2131165669), context.getString(2131165670), context.getString(2131165683)},
                    new WithdrawMenuClickListener(this)).setNegativeButton(2131165367, null).show();

        }

        return true;
    }
}
