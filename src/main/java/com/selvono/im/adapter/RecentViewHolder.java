/*
 * Caches the avatar, name and count views of one RecentContactAdapter row.
 */
package com.selvono.im.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 最近联系人用的ViewHolder
 */
final class RecentViewHolder {

    /**
     * Back-reference to the owning adapter; this class does not read it.
     */
    final RecentContactAdapter adapter;

    /** 图标视图 */
    ImageView avatarView;

    /** 名称视图 */
    TextView nameView;

    /** 条数视图 */
    TextView countView;

    /**
     * 构造函数
     * 
     * @param adapter 列表适配器
     */
    RecentViewHolder(RecentContactAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
