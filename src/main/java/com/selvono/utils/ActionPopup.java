package com.selvono.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvono.R;

/**
 * 工作项的操作菜单：从底部弹出，每一项的点击交给传入的监听器（按视图id区分），取消项只关闭菜单
 */
public final class ActionPopup extends PopupWindow implements View.OnClickListener {

	private static final int[] ACTION_IDS = { R.id.action_mark_in_progress, R.id.action_mark_completed,
			R.id.action_create_task, R.id.action_create_activities, R.id.action_reander,
			R.id.action_edit, R.id.action_delete };
	private static final String[] ACTION_LABELS = { "标记进行中", "标记已完成", "新建任务", "新建活动", "延期",
			"编辑", "删除" };

	public ActionPopup(Context context, View.OnClickListener listener, String title) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		int itemHeight = (int) (48 * density + 0.5f);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		if (!TextUtils.isEmpty(title)) {
			TextView titleView = newItem(context, title, itemHeight);
			titleView.setTextColor(Color.GRAY);
			layout.addView(titleView);
		}
		for (int i = 0; i < ACTION_IDS.length; i++) {
			TextView item = newItem(context, ACTION_LABELS[i], itemHeight);
			item.setId(ACTION_IDS[i]);
			item.setOnClickListener(listener);
			layout.addView(item);
		}
		TextView cancel = newItem(context, "取消", itemHeight);
		cancel.setOnClickListener(this);
		layout.addView(cancel);

		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private static TextView newItem(Context context, String text, int height) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setGravity(Gravity.CENTER);
		item.setTextSize(16);
		item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		return item;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
