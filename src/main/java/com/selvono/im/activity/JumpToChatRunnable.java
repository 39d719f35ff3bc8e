package com.selvono.im.activity;

import android.content.Intent;

final class JumpToChatRunnable implements Runnable
{

	final ChatMsgNotifyJumperActivity activity;

	JumpToChatRunnable(final ChatMsgNotifyJumperActivity chatmsgnotifyjumperactivity)
	{
		this.activity = chatmsgnotifyjumperactivity;
	}

	@Override
	public final void run()
	{
		Intent intent = this.activity.getIntent();
		String TARGET_USER_ID = this.activity.getIntent().getStringExtra("id");
		String IM_CHATTYPE = this.activity.getIntent().getStringExtra("type_");
		// The "type_" extra must be non-null. Only types starting with "IM_" reopen ChatActivity
		// with the incoming intent and all its extras; otherwise the screen just finishes.
		if (IM_CHATTYPE.startsWith("IM_"))
		{
			intent.setClass(this.activity, ChatActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(intent);
		}
		this.activity.finish();
	}
}
