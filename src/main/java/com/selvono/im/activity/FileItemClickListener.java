/*
 * Handles taps in the file chooser list. A directory tap pushes a FileDirState holding the current
 * path, tapped row and its y offset onto pathStack, then shows the new directory through a fresh
 * FileListAdapter and titles it with the directory name. A file tap shows a resource label plus
 * the formatted file length, marks that row as the only selected one and keeps its path in
 * lastPath for the confirm button.
 */
package com.selvono.im.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;

final class FileItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FileChooserActivity activity;

  FileItemClickListener(FileChooserActivity paramFileChooserActivity)
  {
    this.activity = paramFileChooserActivity;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    FileItem localFileItem = (FileItem)this.activity.fileAdapter.getItem(paramInt);
    if (localFileItem != null)
    {
      File localFile = new File(localFileItem.path);
      if (localFile.isDirectory())
      {
        this.activity.actionBar.setLeftGongOrVisibility(0);
        this.activity.actionBar.setTitle(localFile.getName());
        FileDirState localFileDirState = new FileDirState(this.activity);
        localFileDirState.path = this.activity.currentPath;
        localFileDirState.position = paramInt;
        localFileDirState.offsetY = paramView.getY();
        // Inserting at index 0 keeps the newest level first.
        this.activity.pathStack.add(0, localFileDirState);
        this.activity.currentPath = localFileItem.path;
        this.activity.fileAdapter = new FileListAdapter(this.activity, this.activity.currentPath);
        this.activity.fileListView.setAdapter(this.activity.fileAdapter);
      }
      else
      {
        TextView localTextView = this.activity.pathView;
        String str = this.activity.getResources().getString(2131165460) + FileChooserActivity.formatFileLen(localFile.length());
        localTextView.setText(str);
        this.activity.pathView.setVisibility(0);
        this.activity.fileAdapter.selectItem(paramInt);
        this.activity.lastPath = localFileItem.path;
      }
    }
  }
}
