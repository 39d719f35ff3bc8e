/*
 * Keeps the icon, name, phone, time, action, state and message views of one NoticeAdapter row,
 * tied to that adapter.
 */
package com.selvono.im.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageViewHolder2 {
	final NoticeAdapter adapter;

	ImageView icon; // 图标
	TextView nameView;// 用户名
	TextView phoneView;// 电话
	TextView timeView;// 时间
	TextView actionView;//同意/拒绝
	TextView stateView;
	TextView messageView;// 消息内容

	MessageViewHolder2(NoticeAdapter paramNoticeAdapter) {
		this.adapter = paramNoticeAdapter;
	}
}
