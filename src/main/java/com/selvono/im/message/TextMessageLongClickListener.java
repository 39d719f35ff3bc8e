/*
 * Opens the long-press menu for messages whose content type is IM_txt or missing. Other types get
 * no menu, but the press is still consumed. Messages from others show an action sheet handled by
 * TextMenuClickListener. The user's own messages show an alert list with a withdraw item, handled
 * by TextWithdrawMenuClickListener.
 */
package com.selvono.im.message;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.selvono.im.entity.IMMessage;
import com.selvono.im.util.ActionSheetDialog;
import com.selvono.msgsync.SyncCenter;

import java.util.List;

import org.json.JSONObject;

/*会话界面长按的监听器*/

public final class TextMessageLongClickListener
        implements View.OnLongClickListener
{
    JSONObject messageContent;
    IMMessage message;
    private int index;
    Context context;

    public TextMessageLongClickListener(Context context, IMMessage message, List<IMMessage> mMessages)
    {
        this.message = message;
        this.messageContent = message.content;
        this.index = mMessages.indexOf(message);
        this.context = context;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        // The type is read on each press rather than at construction, with IM_txt as the default.
        String type = this.messageContent.optString("type", "IM_txt");
        if ("IM_txt".equals(type))
        {
            // A sender matching the login name gets withdraw as item 1, which pushes delete and
            // forward to indexes 2 and 3.
            if (!message.senderId.equals(SyncCenter.getInstance(context).getLoginName()))
            {
                // 复制、删除、转发
                ActionSheetDialog.create(context, new String[]{context.getString(2131165468), context.getString(2131165670), context.getString(2131165683)}, new TextMenuClickListener(this)).show();
            }
            else
            {
                // 复制、撤回、删除、转发
                new AlertDialog.Builder(context).setItems(
                		new String[]{
                				context.getString(2131165468),
                				context.getString(2131165669),
                				context.getString(2131165670),
                				context.getString(2131165683)}, new TextWithdrawMenuClickListener(this)).setNegativeButton(2131165367, null).show();

            }
        }

        return true;
    }
}
