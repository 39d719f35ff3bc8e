/*
 * Dialog button handler with the same effect as ClearPwdDialogClickListener. It broadcasts
 * PubConstant.CLEAR_LOGIN_PWD, then logs out through ActivityStack with false, for any button
 * since which is not read.
 */
package com.selvono.app.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.selvono.utils.ActivityStack;
import com.selvono.utils.PubConstant;

final class LogoutDialogClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    final DeviceStatusCallback owner;

    LogoutDialogClickListener(DeviceStatusCallback owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int which) {
        this.context.sendBroadcast(new Intent(PubConstant.CLEAR_LOGIN_PWD));
        ActivityStack.getInstance();
        ActivityStack.logout(this.context, false);
    }
}
