package com.selvono.access.js;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.selvono.R;

/**
 * 底部输入框弹窗：输入栏(pop_layout)贴在底部，点击输入栏以上的半透明区域或“取消”关闭弹窗。
 * 输入内容由调用方通过getInputEditText()取得并处理输入法的“前往”动作。
 */
public class SignPopupWindow extends PopupWindow {

	View mMenuView;

	private EditText inputEditText;

	public SignPopupWindow(Activity context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.BOTTOM);

		// 底部输入栏
		LinearLayout popLayout = new LinearLayout(context);
		popLayout.setId(R.id.pop_layout);
		popLayout.setOrientation(LinearLayout.HORIZONTAL);
		popLayout.setGravity(Gravity.CENTER_VERTICAL);
		popLayout.setBackgroundColor(Color.WHITE);
		popLayout.setOnClickListener(new SignPopupNoOpClickListener(this));

		inputEditText = new EditText(context);
		inputEditText.setSingleLine(true);
		inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		inputEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
		popLayout.addView(inputEditText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		Button cancelButton = new Button(context);
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(new SignPopupDismissListener(this));
		popLayout.addView(cancelButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		root.addView(popLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMenuView = root;
		// 点击输入栏以上的区域关闭弹窗
		mMenuView.setOnTouchListener(new SignPopupTouchListener(this));

		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public EditText getInputEditText() {
		return inputEditText;
	}
}
