/*
 * Handler built for an IMFileManager; its dispatchMessage hands every message on unchanged to the
 * base Handler.
 */
package com.selvono.utils;

import android.os.Handler;
import android.os.Message;

final class FileTransferHandler extends Handler {

	final IMFileManager fileManager;
	
	FileTransferHandler(IMFileManager fileManager) {
		this.fileManager = fileManager;
	}

	@Override
	final public void dispatchMessage(Message msg) {
		Object listener = msg.obj;
		int progress = msg.arg1;
		super.dispatchMessage(msg);
	}
}
