package com.selvono.im.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shared-link card showing the shareInfo image, title and content.
 */
public class ChatMsgAdapter$ShareView
{
  public View vBase;
  public ImageView ivIcon;
  public TextView tvTitle;
  public TextView tvContent;
 final ChatMsgAdapter owner;

  public ChatMsgAdapter$ShareView(ChatMsgAdapter adapter)
  {
    owner = adapter;
  }
}
