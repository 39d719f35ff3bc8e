package com.selvono.msgsync;

import org.json.JSONArray;

final class MessagesDeliverRunnable implements Runnable {

	private final JSONArray messages;

	MessagesDeliverRunnable(SyncCenter center, MessagesListener listener,
			JSONArray array) {
		this.center = center;
		this.listener = listener;
		this.messages = array;
	}

	@Override
	public final void run() {
		if (listener != null) {
			listener.onMessages(messages);
		}
	}

	private final MessagesListener listener;

	SyncCenter center;
}
