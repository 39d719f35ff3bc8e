/*
 * Dialog button handler that, for any button, invokes the page callback named callbackName with an
 * empty argument.
 */
package com.selvono.access.js;

import android.content.DialogInterface;

final class KndDialogClickListener implements DialogInterface.OnClickListener {

	/**
	 * @Description : KndFunc
	 */
	final KndFunc kndFunc;

	private final String callbackName;
	
	KndDialogClickListener(KndFunc kndFunc, String callbackName) {
		this.kndFunc = kndFunc;
		this.callbackName = callbackName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is ignored, so every button produces the same call.
		kndFunc.callBackHtml(callbackName, "");
	}
}
