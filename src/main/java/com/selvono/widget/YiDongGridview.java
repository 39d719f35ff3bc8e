/*
 * A GridView whose items can be long-pressed and dragged as a floating image; dropping outside any
 * cell reports the item to an OnItemDragListener. dispatchTouchEvent records the press and
 * snapshots the item on down, and cancels the pending long press if the finger leaves that item.
 * DragLongClickListener then posts DragStartRunnable, which fills the shared drag fields, and
 * onTouchEvent moves the floating view and ends the drag on up. The constructor casts the context
 * to Activity to read the status bar height, so the grid must be created with an Activity context.
 */
package com.selvono.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

public class YiDongGridview extends GridView{
	public YiDongGridview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YiDongGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		dragEnabled = true;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		statusBarHeight = getStatusBarHeight(context);
		setOnItemLongClickListener(new DragLongClickListener(this));
	}
	
    private Context context;
    boolean dragEnabled;
	int downX; // 手指按下时的X坐标
	int downY; // 手指按下时的Y坐标
	Vibrator vibrator; // 系统震动
	WindowManager windowManager;
	WindowManager.LayoutParams dragParams;
	ImageView dragView;
	Bitmap dragBitmap;
	int rawOffsetX;// 手指屏幕坐标与控件内坐标的偏移量
	int rawOffsetY;
	int statusBarHeight;
	private int lastX;
	private int lastY;
	View pressedView = null;
	Handler handler = new Handler();
	Runnable longPressRunnable = new DragStartRunnable(this);
	int touchOffsetX; // 选中条目的左上角和手指的偏移量
	int touchOffsetY;
	private int pressedPosition;// 当前选中的条目
	boolean dragging; // 是否正在拖拽

	/**
	 * Uses the top of the visible display frame; if that is 0 it reads status_bar_height from the
	 * internal dimension class by reflection and resolves it as pixels, keeping 0 if any step
	 * throws.
	 */
	private static int getStatusBarHeight(Context context) {
		Rect rect = new Rect();
		((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int top = rect.top;
		if (top == 0) {
			try {
				Class<?> class1 = Class.forName("com.android.internal.R$dimen");
				Object object = class1.newInstance();
				int x = Integer.parseInt(class1.getField("status_bar_height").get(object).toString());
				top = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return top;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	    switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				downY = (int) event.getY();
				pressedPosition = pointToPosition(downX, downY);
				// A press outside every cell is passed on without taking a snapshot.
				if (pressedPosition ==-1) {
					return super.dispatchTouchEvent(event);
				}
				// getChildAt takes an index among visible children, hence subtracting the first
				// visible position: position 12 with 8 first visible is child 4.
				pressedView = getChildAt(pressedPosition - getFirstVisiblePosition());
				touchOffsetX = downX - pressedView.getLeft();
				touchOffsetY = downY - pressedView.getTop();
				// Difference between screen and view coordinates, used to place the floating view
				// in screen space.
				rawOffsetX = (int) (event.getRawX() - downX);
				rawOffsetY = (int) (event.getRawY() - downY);
				pressedView.setDrawingCacheEnabled(true);
				// The drawing cache is copied before it is destroyed, so the bitmap stays valid
				// for DragStartRunnable.
				dragBitmap = Bitmap.createBitmap(pressedView.getDrawingCache());
				pressedView.destroyDrawingCache();
				break;
			case MotionEvent.ACTION_MOVE:
				int moveX = (int) event.getX();
				int moveY = (int) event.getY();
				View view = pressedView;
				boolean flag = false;
				if (view != null) {
					System.out.println(moveX + "--" + moveY);
					int v2X = view.getLeft();
					int v2Y =  view.getTop();
					if (moveX >= v2X
							&& moveX <= v2X + view.getWidth()
							&& moveY >= v2Y
							&& moveY <= v2Y + view.getHeight()) {
						flag = true;
					} else {
						flag = false;
					}
				}
				// Leaving the pressed item's bounds cancels a long press that has not fired yet.
				if (!flag) {
					handler.removeCallbacks(longPressRunnable);
				}
				break;
			case MotionEvent.ACTION_UP:
			default:
				break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragging && dragView != null) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					lastX = (int) event.getX();
					lastY = (int) event.getY();
					// Same placement formula as DragStartRunnable, applied to the latest touch
					// point.
					int dragX = lastX - touchOffsetX + rawOffsetX;
					int dragY = lastY - touchOffsetY + rawOffsetY - statusBarHeight;
					dragParams.x = dragX;
					dragParams.y = dragY;
					windowManager.updateViewLayout(dragView, dragParams);
					break;
				case MotionEvent.ACTION_UP:
					// Makes the hidden item visible again before the floating copy is removed.
					getChildAt(pressedPosition - getFirstVisiblePosition()).setVisibility(android.view.View.VISIBLE);
					if (dragView != null) {
						windowManager.removeView(dragView);
						dragView = null;
					}
					// Only a drop that lands on no cell is reported, with the absolute y of the
					// last move point; a drop onto a cell just ends the drag.
					int pointToPosition = pointToPosition(lastX, lastY);
					if (dragListener != null && pointToPosition == -1) {
						int kk = Math.abs(lastY);
						dragListener.onItemDrag(pressedPosition, lastX, kk);
					}
					dragging = false;
					break;
			}
			// While dragging, every event is consumed so the grid itself does not scroll or click.
			return true;
		}
		return super.onTouchEvent(event);
	}

	private OnItemDragListener dragListener;
	public void setOnYiDongListenner(OnItemDragListener dragListener) {
		this.dragListener = dragListener;
	}
	public void setYidongEnnable(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}
}
