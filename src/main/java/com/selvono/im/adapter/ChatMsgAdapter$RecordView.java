package com.selvono.im.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Voice bubble parts: duration text, a bar whose width follows the duration, and the play icon.
 */
public class ChatMsgAdapter$RecordView
{
  public View vBase;
  public TextView tvTime;
  public TextView tvSize;
  public ImageView ivPlay;
final ChatMsgAdapter owner;

  public ChatMsgAdapter$RecordView(ChatMsgAdapter adapter)
  {
    owner = adapter;
  }
}
