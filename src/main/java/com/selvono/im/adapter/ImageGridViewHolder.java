/*
 * Caches the container, thumbnail and check mark views of one ImageChooserGridAdapter cell, so
 * recycled cells avoid repeated lookups.
 */
package com.selvono.im.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * ImageChooserGridAdapter用的ViewHolder
 */
final class ImageGridViewHolder {

    /**
     * Reference to the adapter that created this holder; this class never uses it.
     */
    final ImageChooserGridAdapter adapter;

    /** 图片项目Container */
    RelativeLayout container;

    /** 图片缩略图 */
    ImageView imageView;

    /** 选中标记 */
    ImageView checkView;

    /**
     * 构造函数
     * 
     * @param adapter 列表适配器
     */
    ImageGridViewHolder(ImageChooserGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
