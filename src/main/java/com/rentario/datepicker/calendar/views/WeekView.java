package com.rentario.datepicker.calendar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * 周视图：画出某月第 line 行那一周的7天（跨月的日期用浅色），左右滑动翻周，点一天选中（单选）。
 * 翻周时让月视图跟随；选中时回报日期并告知月视图。
 */
public class WeekView extends SlideDayView {

	/** 这一周所属的年、月（月从1开始） **/
	private int year;
	private int month;
	/** 这一周是该月的第几行（从0开始） **/
	private int line;
	/** 该月的行数 **/
	private int count;

	private OnWeekViewChangeListener onWeekViewChangeListener;
	private OnWeekClickListener onWeekClickListener;
	private OnWeekListener onWeekListener;

	public WeekView(Context context) {
		this(context, null);
	}

	public WeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar today = Calendar.getInstance();
		setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	/**
	 * 设置所属的年月（月从1开始），显示今天所在的周（今天不在该月时显示第一周）
	 */
	public void setDate(int year, int month) {
		this.year = year;
		this.month = month;
		count = rowsOf(year, month);
		line = todayRow(year, month);
		invalidate();
	}

	public void setLine(int line) {
		this.line = Math.max(0, line);
		invalidate();
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setChooseDay(String date) {
		chooseDay = date;
		invalidate();
	}

	public void setChooseMonth(int month) {
		chooseMonth = month;
		invalidate();
	}

	public void setOnWeekViewChangeListener(OnWeekViewChangeListener listener) {
		this.onWeekViewChangeListener = listener;
	}

	public void setOnWeekClickListener(OnWeekClickListener listener) {
		this.onWeekClickListener = listener;
	}

	public void setOnWeekListenner(OnWeekListener listener) {
		this.onWeekListener = listener;
	}

	/**
	 * 跟随月视图：position 为月序号（年*12+月-1），offsetY 为相对当前行的偏移（像素）
	 */
	public void followScroll(int position, int offsetY) {
		year = position / 12;
		month = position % 12 + 1;
		count = rowsOf(year, month);
		line = Math.max(0, Math.min(count - 1, line + Math.round(offsetY / (float) cellHeight)));
		invalidate();
	}

	/** 第 delta 页那一周的周日 **/
	private Calendar weekStart(int delta) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		c.add(Calendar.DAY_OF_MONTH, (line + delta) * 7 - firstWeekday(year, month));
		return c;
	}

	@Override
	final void onPage(int delta) {
		int oldLine = line;
		int newLine = line + delta;
		int index = year * 12 + month - 1;
		if (newLine >= count) {
			// 进入下个月；本月最后一周如果跨月，它也是下个月的第0行，所以从第1行开始
			boolean shared = (firstWeekday(year, month) + daysIn(year, month)) % 7 != 0;
			index++;
			newLine = shared ? 1 : 0;
		} else if (newLine < 0) {
			// 回到上个月；本月第一周如果跨月，它也是上个月的最后一行
			boolean shared = firstWeekday(year, month) != 0;
			index--;
			newLine = rowsOf(index / 12, index % 12 + 1) - (shared ? 2 : 1);
		}
		// 偏移按行号差换算，月视图据此得到新行
		int offset = (newLine - oldLine) * cellHeight;
		year = index / 12;
		month = index % 12 + 1;
		count = rowsOf(year, month);
		line = newLine;
		invalidate();
		if (onWeekViewChangeListener != null) {
			onWeekViewChangeListener.scrollMonthView(index, offset);
		}
	}

	@Override
	final void onPick(float x, float y) {
		float cellWidth = getWidth() / 7F;
		if (cellWidth <= 0) {
			return;
		}
		int col = Math.min(6, (int) (x / cellWidth));
		Calendar c = weekStart(0);
		c.add(Calendar.DAY_OF_MONTH, col);
		chooseMonth = c.get(Calendar.MONTH) + 1;
		chooseDay = format(c.get(Calendar.YEAR), chooseMonth, c.get(Calendar.DAY_OF_MONTH));
		invalidate();
		if (onDatePickedListener != null) {
			onDatePickedListener.onDatePicked(chooseDay);
		}
		if (onWeekListener != null) {
			onWeekListener.onWeekChoose(chooseMonth, chooseDay);
		}
		if (onWeekClickListener != null) {
			onWeekClickListener.setMonthShown(true);
		}
	}

	@Override
	final void drawPage(Canvas canvas, int delta, float left) {
		float cellWidth = getWidth() / 7F;
		Calendar c = weekStart(delta);
		for (int i = 0; i < 7; i++) {
			int m = c.get(Calendar.MONTH) + 1;
			drawDay(canvas, left + i * cellWidth + cellWidth / 2, getHeight() / 2F, cellWidth,
					c.get(Calendar.YEAR), m, c.get(Calendar.DAY_OF_MONTH), m != month);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 周视图盖在月视图上面，没有背景时先铺白底
		if (getBackground() == null) {
			canvas.drawColor(Color.WHITE);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度为一行，和月视图的行高一致
		setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), cellHeight);
	}
}
