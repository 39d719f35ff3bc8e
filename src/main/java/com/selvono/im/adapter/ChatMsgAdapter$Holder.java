package com.selvono.im.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Row tag holding the notice line, the history divider and both bubbles. It is built once per
 * inflated row.
 */
public class ChatMsgAdapter$Holder
{
  public TextView tvNotice;
  public View vHisCut;
  public ChatMsgAdapter$ChatItem leftItem;
  public ChatMsgAdapter$ChatItem rightItem;
 final ChatMsgAdapter owner;

  public ChatMsgAdapter$Holder(ChatMsgAdapter adapter)
  {
    owner = adapter;
  }
}
