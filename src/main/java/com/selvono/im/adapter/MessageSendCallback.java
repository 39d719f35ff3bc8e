/*
 * Transfer listener for a message's file transfer. While it runs it updates the row's progress
 * bar, status text and size; when it ends it stores the final send status in message history and
 * broadcasts ACTION_REFRESH_CHAT_MSG_LIST. Unlike FileSendCallback, success sends nothing further
 * and the returned file info is ignored.
 */
package com.selvono.im.adapter;

import android.content.Intent;

import com.selvono.R;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.im.manager.TransferListener;
import com.selvono.im.util.IMPubConstant;

final class MessageSendCallback implements TransferListener
{
	IMMessage message;
	final ChatMsgAdapter adapter;
	MessageSendCallback(ChatMsgAdapter adapter, IMMessage message) {
		this.adapter = adapter;
		this.message = message;
	}
	@Override
	public final void onProgress(int percent)
	{
		// param is expected to hold the message's ChatItem; when null only the 100% refresh can
		// run.
		if (this.message.param != null)
		{
			ChatMsgAdapter.ChatItem item = (ChatMsgAdapter.ChatItem)this.message.param;
			ChatMsgAdapter.FileView fv = item.content.file;
			fv.pgb.setProgress(percent);
			if (this.adapter.fileManager.isRunning(this.message.fileId)) {
				fv.tvStatus.setText(this.adapter.activity.getResources().getString(R.string.chat_downloading));
			} else {
				fv.tvStatus.setText(this.adapter.activity.getResources().getString(R.string.chat_startloading));
			}
			fv.tvSize.setText(this.adapter.fileManager.getSizeStr(this.message.fileId));
		}
		if (100 == percent)
		{
			this.adapter.notifyDataSetChanged();
		}
	}
	@Override
	public final void onSuccess(String fileInfo)
	{
		// Status 1 marks success and -1 marks failure; each is saved to history before the
		// broadcast, so receivers that reload find the new status.
		this.message.sendStatus = 1;
		MessageHistoryManager.getInstance(this.adapter.activity).addMessage(this.message);
		this.adapter.activity.sendBroadcast(new Intent(IMPubConstant.ACTION_REFRESH_CHAT_MSG_LIST));
	}

	@Override
	public final void onError()
	{
		this.message.sendStatus = -1;
		MessageHistoryManager.getInstance(this.adapter.activity).addMessage(this.message);
		this.adapter.activity.sendBroadcast(new Intent(IMPubConstant.ACTION_REFRESH_CHAT_MSG_LIST));
	}
}
