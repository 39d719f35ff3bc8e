/*
 * Dialog button listener that calls KndFunc.callBackHtml with its callback name and an empty
 * string for any button pressed.
 */
package com.selvono.app.other.X5WebView;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final KndFunc kndFunc;
    private final String callbackName;

    DialogCancelListener(KndFunc kndFunc, String callbackName) {
        this.kndFunc = kndFunc;
        this.callbackName = callbackName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        kndFunc.callBackHtml(this.callbackName, "");
    }
}
