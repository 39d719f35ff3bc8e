/*
 * Acts on the three-item action sheet shown for text messages from other users: index 0 copies the
 * text, 1 deletes it from history and 2 forwards it. The indexes line up with the array built in
 * TextMessageLongClickListener, so reordering one means changing the other.
 */
package com.selvono.im.message;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.im.util.IMPubConstant;
import com.selvono.utils.LogUtil;

/*会话界面长按会话的监听*/
final class TextMenuClickListener
    implements DialogInterface.OnClickListener
{
  final TextMessageLongClickListener owner;

  TextMenuClickListener(TextMessageLongClickListener textMessageLongClickListener)
  {
	  this.owner = textMessageLongClickListener;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final void onClick(DialogInterface dialog, int index)
  {
    switch (index)
    {

    // Same delete path as the other menu listeners: the local history row by server id, then a
    // broadcast carrying the server and target ids.
    case 1:
      MessageHistoryManager.getInstance(owner.context).deleteByServerId(String.valueOf(owner.message.serviceId));
      Intent broadCast = new Intent(IMPubConstant.ACTION_DELETE_MESSAGE_IN_HISTORY);
      broadCast.putExtra("service_id", owner.message.serviceId);
      broadCast.putExtra("target_id", owner.message.targetId);
      owner.context.sendBroadcast(broadCast);
      return;
    case 2:
        Intent intent = new Intent(IMPubConstant.ACTION_TRANSPOND_MESSAGE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("immessage_entity",owner.message);
        intent.putExtras(bundle);
        owner.context.sendBroadcast(intent);

      return;
    case 0:
      // Copy puts the content field (an empty string if missing) on the clipboard as plain text
      // with no label, then shows a short toast. Any exception is only logged.
      try
      {
        ClipboardManager clipboard = (ClipboardManager)owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, owner.messageContent.optString("content", "")));
        Toast.makeText(owner.context, owner.context.getResources().getString(2131165469), Toast.LENGTH_SHORT).show();
        return;
      }catch (Exception e){LogUtil.exception(e);return;}
    }
  }
}
