/*
 * Shows a full-width message dialog from the dialog_message layout with a title, a message, and
 * confirm and cancel buttons. The public constructors chain down to the private three-argument
 * one, which binds the views and routes both button clicks to onClick. Callers attach
 * HeaderRightListener and HeaderLeftListener through setConfirmButton and setCancelButton; each
 * click runs the stored listener, if any, and then dismisses the dialog.
 */
package com.selvono.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selvono.R;

public final class MessageDialog extends Dialog implements View.OnClickListener {

	/** 上下文 **/
	private Context context;
	/** 标题 **/
	private TextView titleView;
	/** 信息内容 **/
	private TextView messageView;
	/** 确定按钮 **/
	private Button confirmButton;
	/** 取消按钮 **/
	private Button cancelButton;
	/** 确定按钮点击事件监听接口 **/
	private HeaderRightListener confirmListener;
	/** 取消按钮点击事件监听接口 **/
	private HeaderLeftListener cancelListener;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public MessageDialog(final Context context) {
		// Chains on with an empty message; setMessage still sets that empty text.
		this(context, "");
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            显示的信息
	 */
	public MessageDialog(final Context context, final String message) {
		// An empty title is skipped by setTitle, so the layout's own title text remains.
		this(context, "", message);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            标题
	 * @param message
	 *            显示的信息
	 */
	private MessageDialog(final Context context, final String title, final String message) {
		super(context, R.style.dialog);
		this.context = context;
		setContentView(R.layout.dialog_message);
		// Widens the dialog to the full screen width by editing the window's layout attributes in
		// place.
		getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_message);
		confirmButton = (Button) findViewById(R.id.confirmBtn);
		cancelButton = (Button) findViewById(R.id.cancelBtn);
		// 默认不显示取消按钮
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		setTitle(title);
		setMessage(message);
		confirmButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示取消按钮
	 * 
	 * @param cancelListener
	 *            取消按钮点击事件监听接口
	 */
	public final void setCancelButton(final HeaderLeftListener cancelListener) {
		// 设置取消按钮文字
		String cancelStr = "";
		if (!TextUtils.isEmpty(cancelStr)) {
			cancelButton.setText(cancelStr);
		}
		cancelButton.setVisibility(View.VISIBLE);
		// The divider with id line appears only together with the cancel button.
		this.findViewById(R.id.line).setVisibility(View.VISIBLE);
		this.cancelListener = cancelListener;
	}

	/**
	 * 显示确认按钮
	 * 
	 * @param confirmListener
	 *            确定按钮点击事件监听接口
	 */
	public final void setConfirmButton(final HeaderRightListener confirmListener) {
		String confirmStr = "";
		// Passes an empty label, which the two-argument overload skips, so the button keeps its
		// layout text.
		setConfirmButton(confirmStr, confirmListener);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题
	 */
	public final void setTitle(final String title) {
		// Empty or null titles are ignored, so a title once set can't be cleared through this
		// method.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	/**
	 * 显示确认按钮
	 * 
	 * @param str
	 *            确定按钮的显示名
	 * @param listener
	 *            确定按钮的事件监听
	 */
	public final void setConfirmButton(final String str, final HeaderRightListener listener) {
		if (!TextUtils.isEmpty(str)) {
			confirmButton.setText(str);
		}
		confirmButton.setVisibility(View.VISIBLE);
		confirmListener = listener;
	}

	/**
	 * 设置显示的信息内容
	 * 
	 * @param message
	 *            显示的内容
	 */
	public final void setMessage(final String message) {
		messageView.setText(message);
	}

	@Override
	public final void onClick(final View v) {
		// Each button runs its listener, if one was set, before dismissing; clicks on other view
		// ids do nothing.
		switch (v.getId()) {
		case R.id.confirmBtn:
			if (confirmListener != null) {
				confirmListener.onRightClick();
			}
			dismiss();
			break;

		case R.id.cancelBtn:
			if (cancelListener != null) {
				cancelListener.onLeftClick();
			}
			dismiss();
			break;

		default:
			break;
		}
	}
}
