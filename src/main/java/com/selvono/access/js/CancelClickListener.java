/*
 * Dialog button listener that calls the page function named by callbackId with an empty string. It
 * does this for whichever button index is passed in.
 */
package com.selvono.access.js;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    private final String callbackId;

    final KndFunc owner;

    CancelClickListener(KndFunc owner, String callbackId) {
        this.owner = owner;
        this.callbackId = callbackId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.callBackHtml(callbackId, "");
    }
}
