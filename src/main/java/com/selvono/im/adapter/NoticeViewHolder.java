/*
 * Holds the views of one conversation row for NoticeListAdapter; deleteButton and contentLayout
 * also carry the "delete"+id and "move"+id tags that animateItem searches for.
 */
package com.selvono.im.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class NoticeViewHolder {
	NoticeViewHolder(NoticeListAdapter noticeListAdapter) {
		adapter = noticeListAdapter;
	}

	final NoticeListAdapter adapter;

	TextView titleView; // 标题
	TextView groupTag;// 群《》标签
	ImageView avatar;// 头像
	TextView lastMessageView;// 消息内容
	TextView timeView;// 时间
	TextView badgeView;// 未读条数
	TextView deleteButton;// 删除按钮
	LinearLayout contentLayout;// 按钮或者是文本节点
	TextView draftView;// Draft
	ImageView typeIcon;// 消息类型图标
}
