/*
 * Dialog button handler that logs out through ActivityStack with the flag true. Unlike the logout
 * and clear-password handlers, which pass false, it sends no CLEAR_LOGIN_PWD broadcast first.
 */
package com.selvono.app.other;

import android.content.Context;
import android.content.DialogInterface;

import com.selvono.utils.ActivityStack;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    final DeviceStatusCallback owner;

    ExitDialogClickListener(DeviceStatusCallback owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int which) {
        ActivityStack.getInstance();
        ActivityStack.logout(context, true);
    }
}
