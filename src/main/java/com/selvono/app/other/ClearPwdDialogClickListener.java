/*
 * Dialog button handler that broadcasts PubConstant.CLEAR_LOGIN_PWD and then logs out through
 * ActivityStack with the flag false. It acts the same for every button, because the which argument
 * is not read.
 */
package com.selvono.app.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.selvono.utils.ActivityStack;
import com.selvono.utils.PubConstant;

final class ClearPwdDialogClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    final DeviceStatusCallback owner;

    ClearPwdDialogClickListener(DeviceStatusCallback owner, Context context) {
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
