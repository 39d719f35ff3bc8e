/*
 * Dialog button handler for GroupInfoActivity that just dismisses the dialog, whichever button was
 * pressed.
 */
package com.selvono.im.activity;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final GroupInfoActivity activity;

  DismissDialogListener(GroupInfoActivity paramGroupInfoActivity)
  {
    this.activity = paramGroupInfoActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
