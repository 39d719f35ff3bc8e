package com.selvono.msgsync;

final class SyncLoopRunnable implements Runnable {

	SyncLoopRunnable(SyncCenter center, MessagesListener listener) {
		this.center = center;
		this.listener = listener;
	}

	SyncCenter center;

	private final MessagesListener listener;

	@Override
	public final void run() {
		while (center.fetchMessages(listener))
			;

	}
}
