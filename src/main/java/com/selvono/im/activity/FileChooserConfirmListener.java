/*
 * Confirm button of the file chooser: returns lastPath as a file-scheme Uri in the result intent
 * with code -1 and finishes; before any file is tapped lastPath is null and the tap does nothing.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class FileChooserConfirmListener
  implements View.OnClickListener
{
  final FileChooserActivity activity;

  FileChooserConfirmListener(FileChooserActivity paramFileChooserActivity)
  {
    this.activity = paramFileChooserActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.activity.lastPath != null)
    {
      Uri localUri = new Uri.Builder().scheme("file").path(this.activity.lastPath).build();
      Intent localIntent = new Intent();
      localIntent.setData(localUri);
      this.activity.setResult(-1, localIntent);
      this.activity.finish();
    }
  }
}
