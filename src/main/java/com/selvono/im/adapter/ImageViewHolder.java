/*
 * Holds the single ImageView of a UserAvatarAdapter cell for reuse.
 */
package com.selvono.im.adapter;

import android.widget.ImageView;

/**
 * 使用ViewHolder模式
 */
final class ImageViewHolder {

    final UserAvatarAdapter item;

    /** 图像视图 */
    ImageView imageView;

    /**
     * 构造函数
     * 
     * @param item 列表适配器
     */
    ImageViewHolder(UserAvatarAdapter item) {
        super();
        this.item = item;
    }
}
