/*
 * Dismisses the over-time withdraw notice shown by TextWithdrawMenuClickListener when its positive
 * button is pressed, whatever index arrives.
 */
package com.selvono.im.message;

import android.content.DialogInterface;

final class DismissDialogListener
        implements DialogInterface.OnClickListener
{
    final TextWithdrawMenuClickListener owner;

    DismissDialogListener(TextWithdrawMenuClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index)
    {
        dialog.dismiss();
    }
}
