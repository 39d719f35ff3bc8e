/*
 * A file chooser list entry holding a path and the selected flag that FileListAdapter.selectItem
 * sets for a single row.
 */
package com.selvono.im.activity;

import java.io.File;

final class FileItem
  implements Comparable<Object>
{
  final FileListAdapter adapter;
  String path;
  boolean selected;

  FileItem(FileListAdapter paramFileListAdapter)
  {
    this.adapter = paramFileListAdapter;
  }

  // directories first, then by name
  @Override
  public final int compareTo(Object paramObject)
  {
    FileItem localFileItem = (FileItem)paramObject;
    // Each comparison builds File objects and asks the file system, so sorting n entries makes
    // about n log n pairs of disk checks.
    File localFile1 = new File(this.path);
    File localFile2 = new File(localFileItem.path);
    if (localFile1.isDirectory())
    {
      if (localFile2.isFile())
        return -1;
      return localFile1.getName().compareTo(localFile2.getName());
    }
    if (localFile2.isDirectory())
      return 1;
    return localFile1.getName().compareTo(localFile2.getName());
  }
}
