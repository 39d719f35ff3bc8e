/*
 * Holds the title and grid views of one group row for reuse.
 */
package com.selvono.im.adapter;

import android.widget.GridView;
import android.widget.TextView;

/**
 * <p>Title: ViewHolder</p>
 * <p>聊天文件列表Adapter，组item的View持有类 </p>
 */
final class ViewHolder
{
	TextView title;
	GridView grid;
}
