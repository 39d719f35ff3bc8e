package com.selvono.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在滚动容器里的网格：按全部条目的高度测量，不自己滚动。
 */
public class MGirdView extends GridView {

	public MGirdView(Context context) {
		super(context);
	}

	public MGirdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MGirdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以 AT_MOST 和一个足够大的高度测量，网格会量出所有行的总高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
