package com.selvono.im.activity;

import com.selvono.im.entity.IMMessage;
import com.selvono.msgsync.ResultCallback;

import java.util.Date;

import org.json.JSONObject;

final class SendMessageCallback implements ResultCallback
{
	final ChatActivity activity;
	private final IMMessage message;

	SendMessageCallback(final ChatActivity chatactivity, final IMMessage imessage)
	{
		this.activity = chatactivity;
		this.message = imessage;
	}

	@Override
	public final void onSuccess(final JSONObject jsonobject)
	{
		// A missing sendTime falls back to the local clock, and the same time fills both time
		// arguments. A missing virtualMsgId becomes "".
		Date date = new Date(jsonobject.optLong("sendTime", (new Date()).getTime()));
		String virtualMsgId = jsonobject.optString("virtualMsgId", "");
		this.activity.sendSecuss(this.message.localId, date.getTime(), date.getTime(), virtualMsgId);
	}

	@Override
	public final void onError(final JSONObject jsonobject)
	{
		// Failure is reported by the message's localId only.
		this.activity.sendFail(this.message.localId);
	}
}
