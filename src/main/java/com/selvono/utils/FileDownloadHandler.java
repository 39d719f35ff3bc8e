/*
 * Delivers download results on the Looper of the thread that built the FileDownloadThread. what 1
 * hands msg.obj as a string, which is the downloaded file's absolute path, to onSuccess. what -1
 * hands the file name plus a localized failure text to onFailure.
 */
package com.selvono.utils;

import android.os.Handler;
import android.os.Message;

import com.selvono.xsimple.crm.formal.BaoShiDe.R;

import java.io.File;

final class FileDownloadHandler extends Handler {
	final FileDownloadThread downloadThread;

	FileDownloadHandler(FileDownloadThread fileDownloadThread) {
		super();

		downloadThread = fileDownloadThread;
	}

	// 消息的返回逻辑
	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (downloadThread.listener != null) {
				downloadThread.listener.onSuccess("" + msg.obj);
			}
			break;

		case -1:
			if (downloadThread.listener != null) {
				// A missing bean gives an empty name, because run also reports -1 when no bean was
				// found for the id.
				downloadThread.listener
						.onFailure((downloadThread.fileBean == null ? "" : new File(downloadThread.fileBean.path)
								.getName())
								+ downloadThread.manager2.context
										.getResources().getString(
												R.string.tell_fileLoad_fail));
			}
			break;
		}
	}
}
