/*
 * Back button of the file chooser; moves up one directory through FileChooserActivity.goUp.
 */
package com.selvono.im.activity;

import android.view.View;

final class FileChooserBackListener
  implements View.OnClickListener
{
  final FileChooserActivity activity;

  FileChooserBackListener(FileChooserActivity paramFileChooserActivity)
  {
    this.activity = paramFileChooserActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.goUp();
  }
}
