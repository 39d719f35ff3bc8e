/*
 * Transfer listener for a file message being sent: while the transfer runs it updates the row's
 * progress bar, status text and size, on error it marks the message failed, and on success it
 * stores the returned file info in the message content before sending it on. The sendType given at
 * construction decides whether success goes to sendToServer or to sendTranspondMessage.
 */
package com.selvono.im.adapter;

import com.selvono.R;
import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.TransferListener;
import com.selvono.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class FileSendCallback implements TransferListener
{
	final ChatMsgAdapter adapter;
	/**
	 * 消息发送类型  111：直接发送到服务器，其他值：按转发消息发送
	 */
	private final int sendType;
	IMMessage message;
	FileSendCallback(ChatMsgAdapter chatMsgAdapter, IMMessage message, int type) {
		this.adapter = chatMsgAdapter;
		this.sendType = type;
		this.message = message;
	}
	@Override
	public final void onError()
	{
		// -1 is the failed state from which MessageClickListener offers a resend through the
		// status icon.
		this.message.sendStatus = -1;
		this.adapter.activity.sendFail(this.message.localId);
	}
	@Override
	public final void onProgress(int percent)
	{
		// param is expected to hold the message's ChatItem; when it is null no view is touched and
		// only the 100% refresh can run.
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
		// At 100 the whole list is redrawn.
		if (100 == percent)
		{
			this.adapter.notifyDataSetChanged();
		}
	}


	@Override
	public final void onSuccess(String fileInfo)
	{
		try
		{
			// A malformed fileInfo string throws JSONException, which is only logged, so the
			// message is then neither sent nor marked failed.
			JSONObject jo = new JSONObject(fileInfo);
			this.message.content.put("fileInfo", jo);
			if(sendType != 111){
				adapter.activity.sendTranspondMessage(message,false,sendType);
			}else{
				adapter.activity.sendToServer(this.message, false);
			}
		}
		catch (JSONException e)
		{
			LogUtil.exception(e);
		}
	}
}
