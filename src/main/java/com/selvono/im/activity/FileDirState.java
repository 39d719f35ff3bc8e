/*
 * Back-stack entry: the directory left, plus the tapped row and its y offset.
 */
package com.selvono.im.activity;

final class FileDirState
{
  final FileChooserActivity activity;
  String path;
  int position;
  float offsetY;

  FileDirState(FileChooserActivity paramFileChooserActivity)
  {
    this.activity = paramFileChooserActivity;
  }
}
