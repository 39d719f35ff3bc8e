package com.selvono.im.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views found once at inflate, so recycled rows skip findViewById.
 */
final class FileItemViewHolder
{
  final FileListAdapter adapter;
  View bottomDivider;
  ImageView checkIcon;
  ImageView icon;
  TextView nameText;
  View topDivider;

  FileItemViewHolder(FileListAdapter paramFileListAdapter)
  {
    this.adapter = paramFileListAdapter;
  }
}
