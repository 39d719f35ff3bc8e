package com.selvono.im.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 中的 ListView 只显示一行，这里按全部行的高度设置 ListView 的高度。
 */
public final class ListViewRefresher {

	private ListViewRefresher() {
	}

	/** 设置适配器后调用一次 */
	public static void attach(ListView listView) {
		refresh(listView);
	}

	/** 数据变化后重新计算高度 */
	public static void refresh(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (adapter == null || params == null) {
			return;
		}
		int count = adapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, count - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}
}
