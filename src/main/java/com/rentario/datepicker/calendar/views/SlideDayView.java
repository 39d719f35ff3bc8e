package com.rentario.datepicker.calendar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.rentario.datepicker.calendar.cons.DPMode;

import java.util.Calendar;
import java.util.Locale;

/**
 * 月视图和周视图共用的部分：按7列画日期、横向滑动翻页、点击选日。
 * 日期字串的格式是 yyyy.MM.dd；月份一律从1开始；星期从周日开始。
 */
abstract class SlideDayView extends View {

	/** 单选模式下才响应点选 **/
	DPMode mode;
	/** 是否标出今天 **/
	boolean todayDisplay;
	/** 是否显示节日（本版本没有节日数据，节日不绘制） **/
	boolean festivalDisplay;
	/** 选中的日期（yyyy.MM.dd），未选时为 null **/
	String chooseDay;
	/** 选中日期所在的月（1-12），未选时为 0 **/
	int chooseMonth;
	/** 日期监听 **/
	OnDatePickedListener onDatePickedListener;

	/** 每行的高度 **/
	final int cellHeight;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final int TEXT_COLOR = 0xFF333333;
	private static final int OTHER_MONTH_COLOR = 0xFFBBBBBB;
	private static final int ACCENT_COLOR = 0xFF3F88E5;

	// 横向滑动
	private final int touchSlop;
	private final int minFlingVelocity;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private float downX, downY;
	private boolean isDragging;
	/** 当前页横向偏移，负数表示下一页正从右边进来 **/
	float offsetX;
	/** 正在滑向的页：-1 上一页，1 下一页，0 回到原位 **/
	private int settleDirection;
	private final Runnable settleStep = new Runnable() {
		@Override
		public void run() {
			stepSettle();
		}
	};

	SlideDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		scroller = new Scroller(context);
		cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
		circlePaint.setColor(ACCENT_COLOR);
	}

	public void setDPMode(DPMode mode) {
		this.mode = mode;
	}

	public void setTodayDisplay(boolean todayDisplay) {
		this.todayDisplay = todayDisplay;
		invalidate();
	}

	public void setFestivalDisplay(boolean festivalDisplay) {
		this.festivalDisplay = festivalDisplay;
	}

	public void setOnDatePickedListener(OnDatePickedListener listener) {
		this.onDatePickedListener = listener;
	}

	public String getChooseDay() {
		return chooseDay;
	}

	public int getChooseMonth() {
		return chooseMonth;
	}

	public void showView() {
		setVisibility(View.VISIBLE);
	}

	public void hideView() {
		setVisibility(View.INVISIBLE);
	}

	/** 翻页：delta 为 -1 或 1 **/
	abstract void onPage(int delta);

	/** 在 (x, y) 处点选 **/
	abstract void onPick(float x, float y);

	/** 画 delta 页（0 当前页，-1 上一页，1 下一页），左边从 left 开始 **/
	abstract void drawPage(Canvas canvas, int delta, float left);

	static String format(int year, int month, int day) {
		return String.format(Locale.US, "%d.%02d.%02d", year, month, day);
	}

	/** 某月1号是星期几，周日为0 **/
	static int firstWeekday(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	static int daysIn(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 某月占几行 **/
	static int rowsOf(int year, int month) {
		return (firstWeekday(year, month) + daysIn(year, month) + 6) / 7;
	}

	/** 某天在该月的第几行（从0开始） **/
	static int rowOf(int year, int month, int day) {
		return (firstWeekday(year, month) + day - 1) / 7;
	}

	/** 今天在该月的行，不在该月时为0 **/
	static int todayRow(int year, int month) {
		Calendar today = Calendar.getInstance();
		if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month) {
			return rowOf(year, month, today.get(Calendar.DAY_OF_MONTH));
		}
		return 0;
	}

	/** 画一天：选中的画实心圆，今天用强调色 **/
	final void drawDay(Canvas canvas, float cx, float cy, float cellWidth, int year, int month, int day, boolean otherMonth) {
		String date = format(year, month, day);
		boolean chosen = date.equals(chooseDay);
		Calendar today = Calendar.getInstance();
		boolean isToday = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month
				&& today.get(Calendar.DAY_OF_MONTH) == day;
		if (chosen) {
			canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4F, circlePaint);
			textPaint.setColor(Color.WHITE);
		} else if (todayDisplay && isToday) {
			textPaint.setColor(ACCENT_COLOR);
		} else {
			textPaint.setColor(otherMonth ? OTHER_MONTH_COLOR : TEXT_COLOR);
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		canvas.drawText(String.valueOf(day), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		canvas.save();
		canvas.clipRect(0, 0, width, getHeight());
		drawPage(canvas, 0, offsetX);
		if (offsetX < 0) {
			drawPage(canvas, 1, offsetX + width);
		} else if (offsetX > 0) {
			drawPage(canvas, -1, offsetX - width);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float dx = event.getX() - downX;
		float dy = event.getY() - downY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 上一次翻页还没走完就直接走完
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				finishSettle();
			}
			downX = event.getX();
			downY = event.getY();
			isDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				isDragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (isDragging) {
				offsetX = dx;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (isDragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float vx = velocityTracker.getXVelocity();
				int direction = 0;
				// 拖过四分之一宽度或者快速划动就翻页
				if (offsetX < -getWidth() / 4F || (vx < -minFlingVelocity && offsetX < 0)) {
					direction = 1;
				} else if (offsetX > getWidth() / 4F || (vx > minFlingVelocity && offsetX > 0)) {
					direction = -1;
				}
				settle(direction);
			} else if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
				if (mode == DPMode.SINGLE) {
					onPick(event.getX(), event.getY());
				}
			}
			recycleTracker();
			isDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (isDragging) {
				settle(0);
			}
			recycleTracker();
			isDragging = false;
			return true;
		}
		return true;
	}

	private void recycleTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void settle(int direction) {
		settleDirection = direction;
		int target = -direction * getWidth();
		scroller.startScroll((int) offsetX, 0, target - (int) offsetX, 0, 250);
		postOnAnimation(settleStep);
	}

	private void stepSettle() {
		if (scroller.computeScrollOffset()) {
			offsetX = scroller.getCurrX();
			invalidate();
			postOnAnimation(settleStep);
		} else {
			finishSettle();
		}
	}

	private void finishSettle() {
		removeCallbacks(settleStep);
		offsetX = 0;
		int direction = settleDirection;
		settleDirection = 0;
		if (direction != 0) {
			onPage(direction);
		}
		invalidate();
	}
}
