/*
 * Dismisses the over-time withdraw notice shown by WithdrawMenuClickListener when its positive
 * button is pressed, whatever index arrives.
 */
package com.selvono.im.message;

import android.content.DialogInterface;

final class DismissClickListener
        implements DialogInterface.OnClickListener
{
    final WithdrawMenuClickListener owner;

    DismissClickListener(WithdrawMenuClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
