/*
 * Opens the chat file behind a tapped list row on the device when that file still exists, and
 * otherwise shows a short toast. The row is looked up by position in the fragment's files list.
 */
package com.selvono.im.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.selvono.im.entity.ChatFileItem;
import com.selvono.im.util.FilePathUtils;
import com.selvono.utils.ToastUtils;

import java.io.File;

final class ChatFileItemClickListener implements AdapterView.OnItemClickListener {
  ChatFileItemClickListener(final ChatFileFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ChatFileItem item = fragment.files.get(position);
    File file = item.getFile();
    // A null file and a file deleted from disk after the list was built both take the toast
    // branch.
    if (null != file && file.exists()) {
      FilePathUtils.openFile(fragment.context, file);
    } else {
      ToastUtils.show(fragment.context, "文件不存在");
    }
  }

  final ChatFileFragment fragment;
}
