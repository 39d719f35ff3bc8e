package com.selvono.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 能感知软键盘的布局：每次布局变化时按窗口可见区域算出键盘高度，
 * 键盘弹出或收起时通知监听。
 */
public class RelativeLayoutEx extends RelativeLayout {

	/** 根视图的高度 **/
	public int mHeight;
	/** 键盘高度，收起时为0 **/
	public int mKeyboardHeight;
	/** 键盘是否弹出 **/
	public boolean isShow;

	private ProgressCallback keyboardListener;

	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			checkKeyboard();
		}
	};

	public RelativeLayoutEx(Context context) {
		super(context);
	}

	public RelativeLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeLayoutEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 键盘弹出或收起时回调
	 */
	public void setKeyboardListener(ProgressCallback listener) {
		keyboardListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		super.onDetachedFromWindow();
	}

	private void checkKeyboard() {
		Rect r = new Rect();
		getWindowVisibleDisplayFrame(r);
		mHeight = getRootView().getHeight();
		int keyboard = mHeight - r.bottom;
		// 被遮住超过四分之一高度才算键盘弹出，状态栏、导航栏不算
		boolean show = mHeight > 0 && keyboard > mHeight / 4;
		mKeyboardHeight = show ? keyboard : 0;
		if (show != isShow) {
			isShow = show;
			if (keyboardListener != null) {
				keyboardListener.onProgress();
			}
		}
	}
}
