package com.selvono.utils;

import android.content.Context;

import com.selvono.AppContext;
import com.selvono.net.DownloadListener2;
import com.selvono.net.OkHttpManager;
import com.selvono.widget.HeaderRightListener;

/**
 * Header right-button action that sends a request to the app host, ignoring the response.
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
			OkHttpManager.with(this.context).url(url).prepare().build().start((DownloadListener2) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
