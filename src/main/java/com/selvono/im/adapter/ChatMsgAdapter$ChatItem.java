package com.selvono.im.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one bubble, either left or right. They are looked up once per inflated row and reused
 * through recycling.
 */
public class ChatMsgAdapter$ChatItem { 
	public View vBase;
	public ImageView ivHead;
	public TextView tvName;
	public TextView tvTime;
	public ChatMsgAdapter$ContentView content;
	public ChatMsgAdapter$StatusView status;
	 final ChatMsgAdapter owner;

	public ChatMsgAdapter$ChatItem(ChatMsgAdapter adapter) {
		owner = adapter;
	}
}
