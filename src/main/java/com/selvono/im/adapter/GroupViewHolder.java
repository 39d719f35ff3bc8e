/*
 * Caches the views of one GroupAdapter row: layout, icon, name and apply button. GroupAdapter
 * stores it in the row's tag.
 */
package com.selvono.im.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 群列表用的ViewHolder
 */
final class GroupViewHolder {

    /**
     * Back-reference to the owning adapter; it is not read in this class.
     */
    final GroupAdapter adapter;

    /** 群整体Layout */
    LinearLayout layout;

    /** 群图标 */
    ImageView icon;

    /** 群名称 */
    TextView nameView;

    /** 申请加入按钮 */
    TextView applyView;

    /**
     * 构造函数
     * 
     * @param adapter 列表适配器
     */
    GroupViewHolder(GroupAdapter adapter) {
        this.adapter = adapter;
    }
}
