package com.selvono.im.activity;

import android.util.Log;

import com.selvono.msgsync.ResultCallback;

import org.json.JSONObject;

final class MarkReadCallback implements ResultCallback
{

	final ChatActivity activity;

	MarkReadCallback(final ChatActivity chatactivity)
	{
		this.activity = chatactivity;
	}

	@Override
	public final void onSuccess(final JSONObject jsonobject)
	{
		// Both outcomes are only logged at error level under "unread_messages". No state changes
		// and no retry.
		Log.e("unread_messages", "\u6D88\u606F\u6807\u8BB0\u4E3A\u5DF2\u8BFB\u6210\u529F");
	}

	@Override
	public final void onError(final JSONObject jsonobject)
	{
		Log.e("unread_messages", "\u6D88\u606F\u6807\u8BB0\u4E3A\u5DF2\u8BFB\u5931\u8D25");
	}
}
