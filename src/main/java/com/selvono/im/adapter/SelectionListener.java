package com.selvono.im.adapter;

import com.selvono.im.entity.ChatFileItem;

import java.util.List;

/**
 * 文件选择回调接口
 */
public interface  SelectionListener
{
	/**
	 * 文件选择
	 * @param selectedFiles 已选中的文件
	 */
	void onSelectionChanged(List<ChatFileItem> selectedFiles);
}
