package com.selvono.im.manager;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {

	final IMFileManager manager;

	ProgressHandler(IMFileManager manager) {
		this.manager = manager;
	}

	/**
	 * msg.obj must be a TransferListener and arg1 a percentage, as ProgressPollTask sends
	 * them.
	 */
	@Override
	public final void dispatchMessage(Message msg) {
		TransferListener p = (TransferListener) msg.obj;
		int percent = msg.arg1;
		p.onProgress(percent);
		super.dispatchMessage(msg);
	}
	
}
