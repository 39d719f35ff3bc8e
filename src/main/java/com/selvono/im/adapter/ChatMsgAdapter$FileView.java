package com.selvono.im.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * File bubble parts. pgb shows the transfer percentage and is hidden at 100.
 */
public class ChatMsgAdapter$FileView
{
  public View vBase;
  public ImageView ivIcon;
  public TextView tvName;
  public TextView tvSize;
  public TextView tvStatus;
  public ProgressBar pgb;
final ChatMsgAdapter owner;

  public ChatMsgAdapter$FileView(ChatMsgAdapter adapter)
  {
    owner = adapter;
  }
}
