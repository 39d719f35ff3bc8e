package com.selvono.im.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Send status area: spinner for 0, error icon for -1, unread label for read state.
 */
public class ChatMsgAdapter$StatusView
{
  public View vBase;
  public ProgressBar pgb;
  public ImageView ivErr;
  public TextView unRead;
 final ChatMsgAdapter  owner;
    public ChatMsgAdapter$StatusView(ChatMsgAdapter adapter){
    	owner = adapter;
    }
}
