package com.rentario.datepicker.calendar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * 月视图：按周日到周六7列画出一个月的日期，左右滑动翻月，点一天选中（单选）。
 * 翻月、换行时告知行数、当前行并让周视图跟随；选中时回报日期。
 */
public class MonthView extends SlideDayView {

	/** 显示的年、月（月从1开始） **/
	private int year;
	private int month;
	/** 该月的行数 **/
	private int count;
	/** 当前行：选中日期所在行，没有选中时为今天所在行或第0行 **/
	private int line;

	private OnDateChangeListener onDateChangeListener;
	private OnLineChooseListener onLineChooseListener;
	private OnLineCountChangeListener onLineCountChangeListener;
	private OnMonthDateClickListener onMonthDateClickListener;
	private OnMonthViewChangeListener onMonthViewChangeListener;

	public MonthView(Context context) {
		this(context, null);
	}

	public MonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar today = Calendar.getInstance();
		showMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	/**
	 * 设置显示的年月（月从1开始）
	 */
	public void setDate(int year, int month) {
		showMonth(year, month);
		reportLine();
	}

	public void setOnDateChangeListener(OnDateChangeListener listener) {
		this.onDateChangeListener = listener;
	}

	public void setOnLineChooseListener(OnLineChooseListener listener) {
		this.onLineChooseListener = listener;
	}

	public void setOnLineCountChangeListener(OnLineCountChangeListener listener) {
		this.onLineCountChangeListener = listener;
	}

	public void setOnMonthDateClickListener(OnMonthDateClickListener listener) {
		this.onMonthDateClickListener = listener;
	}

	public void setOnMonthViewChangeListener(OnMonthViewChangeListener listener) {
		this.onMonthViewChangeListener = listener;
	}

	/**
	 * 周视图选中的日期（yyyy.MM.dd），在月视图中同样标出
	 */
	public void setWeekChooseDay(String date) {
		chooseDay = date;
		invalidate();
	}

	/**
	 * 周视图选中日期所在的月
	 */
	public void setWeekChooseMonth(int month) {
		chooseMonth = month;
		invalidate();
	}

	/**
	 * 跟随周视图：position 为月序号（年*12+月-1），offsetY 为要显示的行在本视图中的顶部位置
	 */
	public void followScroll(int position, int offsetY) {
		int newYear = position / 12;
		int newMonth = position % 12 + 1;
		// 行号按跟随前的高度和行数换算
		int newLine = getHeight() > 0 ? Math.round(offsetY * count / (float) getHeight()) : Math.round(offsetY / (float) cellHeight);
		if (newYear != year || newMonth != month) {
			showMonth(newYear, newMonth);
			if (onLineCountChangeListener != null) {
				onLineCountChangeListener.setCount(count);
			}
			if (onDateChangeListener != null) {
				onDateChangeListener.onMonthChanged(year, month);
			}
		}
		line = Math.max(0, Math.min(count - 1, newLine));
		if (onLineChooseListener != null) {
			onLineChooseListener.setLine(line);
		}
	}

	private void showMonth(int year, int month) {
		this.year = year;
		this.month = month;
		count = rowsOf(year, month);
		line = lineOfChoice(year, month);
		requestLayout();
		invalidate();
	}

	/** 选中日期在该月时取它的行，否则取今天的行（不在该月为0） **/
	private int lineOfChoice(int year, int month) {
		if (chooseDay != null) {
			String prefix = format(year, month, 1).substring(0, 8);
			if (chooseDay.startsWith(prefix)) {
				try {
					return rowOf(year, month, Integer.parseInt(chooseDay.substring(8)));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return todayRow(year, month);
	}

	/** 告知行数、当前行，并让周视图跟随 **/
	private void reportLine() {
		if (onLineCountChangeListener != null) {
			onLineCountChangeListener.setCount(count);
		}
		if (onLineChooseListener != null) {
			onLineChooseListener.setLine(line);
		}
		if (onMonthViewChangeListener != null) {
			onMonthViewChangeListener.scrollWeekView(year * 12 + month - 1, getHeight() * line / count);
		}
	}

	@Override
	final void onPage(int delta) {
		int index = year * 12 + month - 1 + delta;
		showMonth(index / 12, index % 12 + 1);
		reportLine();
		if (onDateChangeListener != null) {
			onDateChangeListener.onMonthChanged(year, month);
		}
	}

	@Override
	final void onPick(float x, float y) {
		float cellWidth = getWidth() / 7F;
		float rowHeight = getHeight() / (float) count;
		if (cellWidth <= 0 || rowHeight <= 0) {
			return;
		}
		int col = Math.min(6, (int) (x / cellWidth));
		int row = Math.min(count - 1, (int) (y / rowHeight));
		int day = row * 7 + col - firstWeekday(year, month) + 1;
		if (day < 1 || day > daysIn(year, month)) {
			return;
		}
		chooseDay = format(year, month, day);
		chooseMonth = month;
		line = row;
		invalidate();
		reportLine();
		if (onMonthDateClickListener != null) {
			onMonthDateClickListener.setWeekShown(false);
		}
		if (onDatePickedListener != null) {
			onDatePickedListener.onDatePicked(chooseDay);
		}
	}

	@Override
	final void drawPage(Canvas canvas, int delta, float left) {
		int index = year * 12 + month - 1 + delta;
		int y = index / 12;
		int m = index % 12 + 1;
		float cellWidth = getWidth() / 7F;
		float rowHeight = getHeight() / (float) count;
		int first = firstWeekday(y, m);
		int days = daysIn(y, m);
		for (int day = 1; day <= days; day++) {
			int cell = first + day - 1;
			float cx = left + (cell % 7) * cellWidth + cellWidth / 2;
			float cy = (cell / 7) * rowHeight + rowHeight / 2;
			drawDay(canvas, cx, cy, cellWidth, y, m, day, false);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度固定为 行数 × 行高，和周视图的行高一致
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, count * cellHeight);
	}
}
