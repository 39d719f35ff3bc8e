/*
 * Holds the thumbnail, name and count views of one PhotoBucketAdapter row, so a recycled row skips
 * the findViewById lookups.
 */
package com.selvono.im.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder模式用的ViewHolder
 */
final class BucketViewHolder {
    /**
     * Back-reference to the adapter that created this holder; nothing here reads it.
     */
    final PhotoBucketAdapter adapter;
    /**相册缩略图*/
    ImageView thumbView;
    /**相册名称*/
    TextView nameView;
    /**相册文件数量*/
    TextView countView;

    /**
     * 构造函数
     * 
     * @param adapter 列表适配器
     */
    BucketViewHolder(PhotoBucketAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
