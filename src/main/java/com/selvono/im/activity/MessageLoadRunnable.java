package com.selvono.im.activity;

import com.selvono.im.entity.IMMessage;

import java.util.Collections;
import java.util.List;

final class MessageLoadRunnable implements Runnable
{

	final ChatActivity activity;
	private final List messages;

	MessageLoadRunnable(final ChatActivity chatactivity, final List list)
	{
		this.activity = chatactivity;
		this.messages = list;
	}

	@Override
	public final void run()
	{
		int lastHistoryIndex = -1;
		if (messages != null && messages.size() > 0)
		{

			// The raw list must hold IMMessage elements that are mutually comparable.
			Collections.sort(messages);
			// 丢弃第一条历史消息之前的消息
			for (int index = 0; index < messages.size(); index++)
			{
				// Example: flags [0,0,1,0] give index 2, so the first two messages are dropped. If
				// no message is flagged, all are kept.
				if (((IMMessage) messages.get(index)).hisFlag > 0)
				{
					lastHistoryIndex = index;
					break;
				}
			}
			if (lastHistoryIndex >= 0)
			{

				for (int index = 0; index < lastHistoryIndex; index++)
				{
					// Each removal shifts the list, so removing index 0 that many times drops
					// exactly the leading messages.
					messages.remove(0);
				}
			}
			this.activity.messages.addAll(messages);
			Collections.sort(this.activity.messages);
		}

		// Runs even for a null or empty list, so the pull-to-refresh is always stopped here.
		this.activity.chatAdapter.notifyDataSetChanged();
		this.activity.listView2.stopRefresh();

	}
}
