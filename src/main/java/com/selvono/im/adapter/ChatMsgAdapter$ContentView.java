package com.selvono.im.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Content area of a bubble. getView shows one of these parts and hides the others.
 */
public class ChatMsgAdapter$ContentView
{
  public View vBase;
  public TextView text;
  public ImageView image;
  public ChatMsgAdapter$RecordView record;
  public ChatMsgAdapter$FileView file;
  public ChatMsgAdapter$ShareView share;
 final ChatMsgAdapter owner;

  public ChatMsgAdapter$ContentView(ChatMsgAdapter adapter)
  {
    owner = adapter;
  }
}
