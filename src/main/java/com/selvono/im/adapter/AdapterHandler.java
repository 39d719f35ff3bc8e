/*
 * Handler that refreshes the chat adapter on every message it receives, whatever the message
 * carries, through notifyDataSetChangedImmediately.
 */
package com.selvono.im.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * <p>Title: AdapterHandler</p>
 */
final class AdapterHandler
				extends Handler
{
	final ChatMsgAdapter adapter;

	AdapterHandler(ChatMsgAdapter chatMsgAdapter)
	{
		this.adapter = chatMsgAdapter;
	}


	@Override
	public final void dispatchMessage(Message msg)
	{
		this.adapter.notifyDataSetChangedImmediately();
	}
}
