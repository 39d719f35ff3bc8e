package com.selvono.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 返回按钮：点击后收起软键盘并关闭所在的 Activity。使用者可另设点击监听取代。
 */
public class BackButton extends Button {

	public BackButton(Context context) {
		this(context, null);
	}

	public BackButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new BackButtonClickListener(this, context));
	}
}
