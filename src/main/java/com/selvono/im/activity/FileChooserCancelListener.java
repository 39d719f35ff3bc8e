/*
 * Cancel button of the file chooser; finishes FileChooserActivity without setting a result here.
 */
package com.selvono.im.activity;

import android.view.View;

final class FileChooserCancelListener
  implements View.OnClickListener
{
  final FileChooserActivity activity;

  FileChooserCancelListener(FileChooserActivity paramFileChooserActivity)
  {
    this.activity = paramFileChooserActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
