/*
 * Calls a JavaScript function through KndFunc.loadUrl with the knd_image_resource_tip string as
 * its one argument, when mWebView is set. The text is read from mContext's resources at run time,
 * so it follows the current locale.
 */
package com.selvono.access.js;

import com.selvono.R;

final class KndResourceJsRunnable implements Runnable {

	/**
	 * @Description : KndFunc
	 */
	final KndFunc kndFunc;

	private final String	jsFunction;

	KndResourceJsRunnable(KndFunc kndFunc, String jsFunction) {
		this.kndFunc = kndFunc;
		this.jsFunction = jsFunction;
	}

	@Override
	public final void run() {
		if (kndFunc.mWebView != null) {
			kndFunc.loadUrl("javascript:" + jsFunction + "('" + kndFunc.mContext.getResources().getString(R.string.knd_image_resource_tip) + "');");
		}
	}
}
