/*
 * Delivers upload results on the constructing thread's Looper. what 1 passes the server's JSON
 * object, as text, to onSuccess. what -1 passes the file name plus a localized failure text to
 * onFailure.
 */
package com.selvono.utils;

import android.os.Handler;
import android.os.Message;

import com.selvono.xsimple.crm.formal.BaoShiDe.R;

import java.io.File;

final class FileUploadHandler extends Handler {
	final FileUploadThread uploadThread;

	FileUploadHandler(FileUploadThread fileUploadThread) {
		super();
		uploadThread = fileUploadThread;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (uploadThread.listener != null) {
				uploadThread.listener.onSuccess("" + msg.obj);
			}
			break;
		case -1:
			if (uploadThread.listener != null) {
				uploadThread.listener
						.onFailure(new File(uploadThread.fileBean.path)
								.getName()
								+ uploadThread.manager3.context
										.getResources().getString(
												R.string.tell_fileUpload_fail));
			}
			break;
		}
	}
}
