/*
 * Returns the chosen image paths, or a cancel notice, to the code that opened a chooser.
 */
package com.selvono.access;

import java.util.List;

// 图片选择结果回调接口
public interface ImageChooseCallback {
	void onSelected(List<String> paths);

	void onCancel();
}
