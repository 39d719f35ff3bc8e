package com.selvono.utils;

import android.content.Context;

import com.selvono.AppContext;
import com.selvono.net.DownloadListener2;
import com.selvono.net.OkHttpManager;
import com.selvono.widget.HeaderRightListener;

/**
 * Confirm action of the update dialog: downloads host + path with a progress notification and
 * opens the installer when done.
 */
final class HostRequestAction implements HeaderRightListener {

	private final String path;
	private final Context context;
	
	
	HostRequestAction(String path, Context context) {
		this.path = path;
		this.context = context;
	}

	@Override
	public final void onRightClick() {
		try {
			// The URL is the host followed directly by path, with no separator added.
			String url = AppContext.getInstance().getAppHost() + this.path;
			// A null listener means the response is never read.
			OkHttpManager.download(this.context).setUrl(url).setOpenAfterDownload().setShowNotification().execute((DownloadListener2) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
