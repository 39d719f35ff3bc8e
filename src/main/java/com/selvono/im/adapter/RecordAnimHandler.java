/*
 * Handler that animates the voice icon of adapter.lastMessage's row, using right icons for sent
 * messages and left icons for received ones. Each message's what picks frame what % 3, and
 * isPaused stays true while frames arrive. 500 ends the animation by clearing isPaused and showing
 * frame 2; 501 shows frame 2 but leaves isPaused true.
 */
package com.selvono.im.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * <p>Title: RecordAnimHandler</p>
 * <p>Description: 播放语音时，设置语音item动画</p>
 */
final class RecordAnimHandler
				extends Handler
{
	final ChatMsgAdapter adapter;
	RecordAnimHandler(ChatMsgAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// lastMessage.param must hold a ChatItem, or the cast or the content access throws.
		ChatMsgAdapter.ChatItem item =(ChatMsgAdapter.ChatItem)this.adapter.lastMessage.param;
		ChatMsgAdapter.RecordView rv = item.content.record;
		this.adapter.isPaused = true;
		if (this.adapter.lastMessage.sendFlag)
		{
			// Example: what 4 gives frame 1; 500 first shows 500 % 3 = 2, the same frame the
			// branch below then sets.
			int i = msg.what % 3;
			rv.ivPlay.setImageResource(this.adapter.rightVoiceIcons[i]);
		}
		else
		{
			int i = msg.what % 3;
			rv.ivPlay.setImageResource(this.adapter.leftVoiceIcons[i]);
		}
		if (msg.what == 500)
		{
			this.adapter.isPaused = false;
			if (this.adapter.lastMessage.sendFlag)
			{
				rv.ivPlay.setImageResource(this.adapter.rightVoiceIcons[2]);
			}
			else
			{
				rv.ivPlay.setImageResource(this.adapter.leftVoiceIcons[2]);
			}
		}
		else if (msg.what == 501)
		{
			if (this.adapter.lastMessage.sendFlag)
			{
				rv.ivPlay.setImageResource(this.adapter.rightVoiceIcons[2]);
			}
			else
			{
				rv.ivPlay.setImageResource(this.adapter.leftVoiceIcons[2]);
			}
		}
	}
}
