/*
 * Caches the avatar, title, time and content views of one MessageAdapter row.
 */
package com.selvono.im.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 消息对象的视图持有
 */
final class MessageViewHolder {

    /**
     * Back-reference to the adapter; nothing in this class reads it.
     */
    final MessageAdapter adapter;

    /** 图标视图 */
    ImageView avatarView;

    /** 标题视图 */
    TextView titleView;

    /** 时间视图 */
    TextView timeView;

    /** 文本内容 */
    TextView contentView;

    /**
     * 构造函数
     * 
     * @param adapter 列表适配器
     */
    MessageViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }
}
