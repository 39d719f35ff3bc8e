/*
 * Passes each selection change from the image list adapter up to the host activity, which keeps
 * the list of currently selected items.
 */
package com.selvono.im.fragment;

import com.selvono.im.activity.ChatFileActivity;
import com.selvono.im.adapter.SelectionListener;
import com.selvono.im.entity.ChatFileItem;

import java.util.List;

final class ChatFileListListener implements SelectionListener {
  ChatFileListListener(final ChatImgFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onSelectionChanged(List<ChatFileItem> items) {
    // The cast assumes the fragment is hosted by ChatFileActivity; any other host throws
    // ClassCastException here.
    ChatFileActivity activity = (ChatFileActivity)fragment.getActivity();
    activity.setSelectedItems(items);
  }

  final ChatImgFragment fragment;
}
