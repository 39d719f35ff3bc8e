package com.selvono.im.activity;

import com.selvono.im.entity.IMMessage;
import com.selvono.msgsync.ResultCallback;

import java.util.Date;

import org.json.JSONObject;

final class SendMessageRetryCallback implements ResultCallback
{
	final ChatActivity activity;
	private final IMMessage message;

	SendMessageRetryCallback(final ChatActivity chatactivity, final IMMessage imessage)
	{
		this.activity = chatactivity;
		this.message = imessage;
	}

	@Override
	public final void onSuccess(final JSONObject jsonobject)
	{
		// Same handling as SendMessageCallback: a missing sendTime falls back to the local clock,
		// and a missing virtualMsgId becomes "".
		Date date = new Date(jsonobject.optLong("sendTime", (new Date()).getTime()));
		String virtualMsgId = jsonobject.optString("virtualMsgId", "");
		this.activity.sendSecuss(this.message.localId, date.getTime(), date.getTime(), virtualMsgId);
	}

	@Override
	public final void onError(final JSONObject jsonobject)
	{
		// Failure is reported by the message's localId.
		this.activity.sendFail(this.message.localId);
	}
}
