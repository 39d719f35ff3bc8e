package com.selvono.im.activity;

import com.selvono.im.widget.OnRefreshListener;

final class ChatRefreshListener implements OnRefreshListener
{

	final ChatActivity activity;

	ChatRefreshListener(final ChatActivity chatactivity)
	{
		this.activity = chatactivity;
	}

	@Override
	public final void onRefresh()
	{
		this.activity.loadStartTime = System.currentTimeMillis();
		// Without initialMessages, only loadStartTime changes and nothing is shown or deleted.
		if (ChatActivity.initialMessages != null)
		{
			this.activity.showMessagesDelayed(ChatActivity.initialMessages);
			this.activity.deleteRecordFile();
		}
	}

}
