/*
 * Turns a leftward drag on a notice row into the slide that reveals its delete button, and closes
 * an already open row on the next touch down, using the adapter's shared swipe fields.
 */
package com.selvono.im.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.selvono.im.entity.Notice;

final class SwipeTouchListener implements View.OnTouchListener {
	final NoticeListAdapter adapter;
	private final Notice notice;
	private final NoticeViewHolder holder;
	private int downX;

	SwipeTouchListener(NoticeListAdapter adapter, Notice notice,NoticeViewHolder holder) {
		this.adapter = adapter;
		this.notice = notice;
		this.holder=holder;
		downX = 0;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean ret = true;
		switch (event.getAction()) {
		// Action codes 0, 1 and 2 are MotionEvent down, up and move; returning false on a plain
		// down lets the click listener still fire.
		case 0:
			adapter.hideKeyboard();
			if (adapter.animating)
				return ret;
			// 已经打开了删除按钮时先关闭
			if (adapter.opened) {
				adapter.closeItem(adapter.swipedId);
				return ret;
			} else {
				ret = false;
			}
			downX = (int) event.getX();
			break;
		case 1:
			if(adapter.animating||adapter.opened){
				return ret;
			}
			break;
		case 2:
			if(adapter.animating||adapter.opened){
				break;
			}
			// 判断是否符合条件，大于，小于
			int moveX = (int) event.getX();
			// 向左拉动超过一定距离
			if (downX - moveX > 30) {
				// A drag of more than 30 pixels left of the down point opens the row: down at 200
				// and move at 160 gives 40, which is enough.
				adapter.swipedId=notice.id;
				adapter.animating = true;
				// 隐藏删除按钮
				holder.deleteButton.setVisibility(View.GONE);
				adapter.animateItem(adapter.swipedId, -adapter.swipeWidth);
				return ret;
			}
			break;
		}
		return false;
	}
}
