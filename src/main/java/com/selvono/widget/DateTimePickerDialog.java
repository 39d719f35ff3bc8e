/*
 * Builds a wheel-based date and time picker dialog that shows year, month, day, hour and minute
 * wheels in one of six modes, chosen from a pattern string. The constructor first resets the
 * shared static year range. It then parses the preset, minimum and maximum strings through
 * parseArguments, sets each wheel's range and starting item, and only afterwards attaches the
 * change and scroll listeners. Every change listener calls clampToBounds, which rebuilds a Date
 * from the wheels and snaps them back to the minimum or maximum with a toast; the month and year
 * listeners also resize the day wheel. The left button confirms, reporting the wheel values to
 * OnDateTimeSelectedListener once scrolling has stopped and the selection is in range, while the
 * right button just dismisses.
 */
package com.selvono.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selvono.R;
import com.selvono.utils.AppUtils;
import com.selvono.utils.ToastUtils;
import com.selvono.widget.calendar.NumericWheelAdapter;
import com.selvono.widget.calendar.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for its own two buttons; the wheels, month lists and scrollFinished
 * are package-private so the separate listener classes in this package can read and move them.
 */
public final class DateTimePickerDialog extends AlertDialog implements View.OnClickListener {
	/** 有31天数的月 **/
	private static final String[] longMonthArray = new String[] { "1", "3", "5", "7", "8", "10", "12" };
	/** 有30天数的月 **/
	private static final String[] shortMonthArray = new String[] { "4", "6", "9", "11" };
	/** 可选最小年份 **/
	static int minYear = Calendar.getInstance().get(Calendar.YEAR) - 50;
	/** 可选最大年份 **/
	private static int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 50;

	/** 选择器的模式：0 年月日时分，1 年月日，2 年月，3 月日，4 时分，5 年 **/
	private int pickerMode;
	/** 预设的年、月、日 **/
	private int selectedYear;
	/**
	 * Zero-based like Calendar.MONTH (0 is January), so it is used directly as the month wheel's
	 * item index.
	 */
	private int selectedMonth;
	/**
	 * One-based day of month; the day wheel item is this value minus one.
	 */
	private int selectedDay;
	/** 预设的时、分 **/
	private int selectedHour;
	/**
	 * With a step interval this minute is rounded up to a whole step when the minute wheel is
	 * positioned.
	 */
	private int selectedMinute;
	/** 预设的分钟间隔 **/
	private int minuteInterval;
	/** 选择器允许的最小时间 **/
	private Date minDate;
	/** 选择器允许的最大时间 **/
	private Date maxDate;
	/** 选择器允许的最小时 、分 **/
	private int minHour;
	/**
	 * Filled only for the HH-mm pattern; clampToBounds moves the hour and minute wheels to these
	 * values only in mode 4.
	 */
	private int minMinute;
	/** 选择器允许的最大时 、分 **/
	private int maxHour;
	private int maxMinute;
	/** 选择器允许的最小月、日 **/
	private int minMonth;
	/**
	 * minMonth is zero-based and minDay one-based, matching Calendar, so clampToBounds uses
	 * minMonth as the wheel index and minDay - 1 for the day wheel.
	 */
	private int minDay;
	/** 选择器允许的最大月、日 **/
	private int maxMonth;
	/**
	 * Same conventions as minMonth and minDay, applied when the selection passes maxDate.
	 */
	private int maxDay;
	/** 确定后的回调监听 **/
	private final OnDateTimeSelectedListener listener;
	/** 头部分隔图标 **/
	private ImageView iconMonthDay;
	private ImageView iconYear;
	private ImageView iconYearMonth;
	/** 年 **/
	final WheelView yearWheel;
	/** 月 **/
	final WheelView monthWheel;
	/** 日 **/
	final WheelView dayWheel;
	/** 时 **/
	final WheelView hourWheel;
	/** 分 **/
	final WheelView minuteWheel;
	/** 当前选中的年 **/
	private int resultYear;
	/** 当前选中的月 **/
	private int resultMonth;
	/** 当前选中的日 **/
	private int resultDay;
	/** 当前选中的时 **/
	private int resultHour;
	/** 当前选中的分 **/
	private int resultMinute;
	/** 有31天数的月 **/
	final List<String> longMonths;
	/** 有30天数的月 **/
	final List<String> shortMonths;
	/** 年的布局 **/
	private RelativeLayout yearLayout;
	/** 月的布局 **/
	private RelativeLayout monthLayout;
	/** 日的布局 **/
	private RelativeLayout dayLayout;
	/** 内容视图 **/
	private View contentView;

	/**
	 * 字串的格式必须是“yyyy-MM-dd HH-mm”
	 * 
	 * @param context
	 * @param pattern
	 *              预设的格式
	 * @param selectedDate
	 *              预设的时间
	 * @param listener
	 *              选择完成后的回调监听
	 */
	@SuppressLint("SimpleDateFormat")
	public DateTimePickerDialog(final Context context, final String pattern, final String selectedDate, final String maxDate,
			final String minDate, final int minuteInterval, final OnDateTimeSelectedListener listener) {
		super(context);
		// 每次创建时重置可选年份范围
		minYear = Calendar.getInstance().get(Calendar.YEAR) - 50;
		// Both static year bounds are reset on every construction, so bounds parsed for an earlier
		// dialog don't carry over; parseArguments may narrow them again right after.
		maxYear = Calendar.getInstance().get(Calendar.YEAR) + 50;
		try {
			// Only intervals dividing 60 are kept, e.g. 15 (4 steps) or 10 (6 steps); 7 falls back
			// to 0, meaning every minute. An interval of 0 makes 60 % 0 throw ArithmeticException,
			// which is caught below and leaves the field at its default 0.
			if (60 % minuteInterval != 0) {
				this.minuteInterval = 0;
			} else {
				this.minuteInterval = minuteInterval;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must run before any wheel is built: it fills the selected, min and max fields and may
		// overwrite the static minYear and maxYear that size the year adapter.
		pickerMode = this.parseArguments(pattern, selectedDate, maxDate, minDate);
		this.listener = listener;
		// The lookups below convert a one-based month with String.valueOf; February is in neither
		// list and takes the leap-year branch.
		longMonths = Arrays.asList(longMonthArray);
		shortMonths = Arrays.asList(shortMonthArray);
		// Mode 4 (time only) gets the time title; every other mode gets the date title.
		switch (pickerMode) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 5:
			setTitle(context.getResources().getString(R.string.chooseDate));
			break;

		case 4:
			setTitle(context.getResources().getString(R.string.chooseTime));
			break;
		}
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; show() installs it as the dialog's content view.
		contentView = inflater.inflate(R.layout.calendar_wheel, null);
		iconMonthDay = (ImageView) contentView.findViewById(R.id.icon_year_month);
		iconYear = (ImageView) contentView.findViewById(R.id.icon_year_month_day);
		iconYearMonth = (ImageView) contentView.findViewById(R.id.icon_month_day);
		yearLayout = (RelativeLayout) contentView.findViewById(R.id.Yearlayout);
		monthLayout = (RelativeLayout) contentView.findViewById(R.id.Monthlayout);
		dayLayout = (RelativeLayout) contentView.findViewById(R.id.Daylayout);
		// btn_left confirms and btn_right cancels, both handled in onClick.
		contentView.findViewById(R.id.btn_left).setOnClickListener(this);
		contentView.findViewById(R.id.btn_right).setOnClickListener(this);
		// 滚轮的文字大小
		int scrollHeight;
		// Text size in pixels: 16dp in mode 0, where no wheel is hidden, and 20dp in every other
		// mode.
		if (pickerMode == 0) {
			scrollHeight = AppUtils.dp2px(context, 16.0F);
		} else {
			scrollHeight = AppUtils.dp2px(context, 20.0F);
		}
		// 初始化 年
		yearWheel = (WheelView) contentView.findViewById(R.id.year);
		// Item i stands for year minYear + i, so the preset year becomes index selectedYear -
		// minYear; e.g. with minYear 1974 a preset of 2024 is item 50.
		final NumericWheelAdapter yearAdapter = new NumericWheelAdapter(minYear, maxYear);
		yearWheel.setAdapter(yearAdapter);
		// A range of five years or fewer doesn't wrap around, e.g. bounds 2020 to 2023 give
		// non-cyclic items; the default range of plus or minus 50 years wraps.
		if (maxYear - minYear <= 5) {
			yearWheel.setCyclic(false);
		} else {
			yearWheel.setCyclic(true);
		}
		yearWheel.setLabel("年");
		yearWheel.setCurrentItem(selectedYear - minYear);
		// 初始化 月
		monthWheel = (WheelView) contentView.findViewById(R.id.month);
		final NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
		monthWheel.setAdapter(monthAdapter);
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		monthWheel.setCurrentItem(selectedMonth);
		// 初始化 日
		dayWheel = (WheelView) contentView.findViewById(R.id.day);
		dayWheel.setCyclic(true);
		// selectedMonth + 1 turns the zero-based month into the lists' one-based text, e.g. 3
		// (April) becomes "4", which gives 30 days.
		if (longMonths.contains(String.valueOf(selectedMonth + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonths.contains(String.valueOf(selectedMonth + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// Gregorian leap rule for February: 2024 gives 29 days, 1900 gives 28 and 2000 gives
			// 29.
			if ((selectedYear % 4 == 0 && selectedYear % 100 != 0) || selectedYear % 400 == 0) {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		dayWheel.setLabel("日");
		dayWheel.setCurrentItem(selectedDay - 1);
		// 初始化 时
		hourWheel = (WheelView) contentView.findViewById(R.id.hour);
		final NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23);
		hourWheel.setAdapter(hourAdapter);
		hourWheel.setCyclic(true);
		hourWheel.setCurrentItem(selectedHour);
		// 初始化 分
		minuteWheel = (WheelView) contentView.findViewById(R.id.minute);
		NumericWheelAdapter minuteAdapter;
		// The stepped minute wheel is built whenever an interval is set. Otherwise all 60 minutes
		// are shown.
		if (this.minuteInterval != 0) {
			minuteAdapter = new NumericWheelAdapter(0, 59, this.minuteInterval, "%02d");
			// Few steps don't wrap: 60 / 15 = 4 items is non-cyclic, while 60 / 10 = 6 items
			// cycles.
			if (60 / this.minuteInterval <= 5) {
				minuteWheel.setCyclic(false);
			} else {
				minuteWheel.setCyclic(true);
			}
		} else {
			minuteAdapter = new NumericWheelAdapter(0, 59, "%02d");
			minuteWheel.setCyclic(true);
		}
		minuteWheel.setAdapter(minuteAdapter);
		// With no interval the item index equals the minute; otherwise index × interval is the
		// minute, the same mapping that onClick and clampToBounds use.
		if (this.minuteInterval == 0) {
			minuteWheel.setCurrentItem(selectedMinute);
		} else {
			// 分钟按间隔向上取整，满60则进一小时
			final int minuteItem = selectedMinute % this.minuteInterval == 0 ? selectedMinute / this.minuteInterval : selectedMinute / this.minuteInterval + 1;
			minuteWheel.setCurrentItem(minuteItem);
			// Example: 10:52 with interval 15 gives 52 % 15 = 7, so the item is 52 / 15 + 1 = 4;
			// since 4 × 15 = 60, the hour moves on to 11.
			if (minuteItem * this.minuteInterval == 60) {
				selectedHour = selectedHour + 1;
				hourWheel.setCurrentItem(selectedHour);
			}
		}
		// 年变化监听
		final YearChangingListener yearChangingListener = new YearChangingListener(this, context);
		// 月变化监听
		final MonthChangingListener monthChangingListener = new MonthChangingListener(this, context);
		// 日变化监听
		final DayChangingListener dayChangingListener = new DayChangingListener(this, context);
		// 时变化监听
		final HourChangingListener hourChangingListener = new HourChangingListener(this, context);
		// 分变化监听
		final MinuteChangingListener minuteChangingListener = new MinuteChangingListener(this, context);
		// Listeners are attached only after every wheel has its adapter and starting item, so the
		// setup calls above trigger no bound checks or day-range rebuilds.
		yearWheel.addChangingListener(yearChangingListener);
		monthWheel.addChangingListener(monthChangingListener);
		dayWheel.addChangingListener(dayChangingListener);
		hourWheel.addChangingListener(hourChangingListener);
		minuteWheel.addChangingListener(minuteChangingListener);
		// One scroll listener is shared by all five wheels, so scrollFinished reflects whichever
		// wheel last started or stopped scrolling.
		final WheelScrollListener wheelScrollListener = new WheelScrollListener(this);
		yearWheel.addScrollingListener(wheelScrollListener);
		monthWheel.addScrollingListener(wheelScrollListener);
		dayWheel.addScrollingListener(wheelScrollListener);
		hourWheel.addScrollingListener(wheelScrollListener);
		minuteWheel.addScrollingListener(wheelScrollListener);
		dayWheel.TEXT_SIZE = scrollHeight;
		hourWheel.TEXT_SIZE = scrollHeight;
		minuteWheel.TEXT_SIZE = scrollHeight;
		monthWheel.TEXT_SIZE = scrollHeight;
		yearWheel.TEXT_SIZE = scrollHeight;
		// Modes 1, 2, 3 and 5 hide the hour and minute wheels, mode 4 hides the year, month and
		// day layouts, and mode 0 hides nothing; modes 2, 3 and 5 also show header icons.
		switch (pickerMode) {
		case 1:
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
			break;
		case 2:
			iconYearMonth.setVisibility(View.VISIBLE);
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
			break;
		case 3:
			iconMonthDay.setVisibility(View.VISIBLE);
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
			break;

		case 4:
			this.hourWheel.setLabel("时");
			this.minuteWheel.setLabel("分");
			yearLayout.setVisibility(View.GONE);
			monthLayout.setVisibility(View.GONE);
			dayLayout.setVisibility(View.GONE);
			break;

		case 5:
			iconYear.setVisibility(View.VISIBLE);
			iconYearMonth.setVisibility(View.VISIBLE);
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
			break;
		}
		// Pulls the preset back inside the min/max range before the dialog is shown; the result is
		// ignored here, but a toast may already appear.
		clampToBounds(context);
	}

	/**
	 * 解析pattern和date字串
	 * 
	 * @param pattern
	 *          预设的格式
	 * @param selectedDate
	 *          預設的时间
	 */
	@SuppressLint("SimpleDateFormat")
	private int parseArguments(final String pattern, final String selectedDate, final String maxDateString, final String minDateString) {
		// Every selected field starts at the current time, so a missing or unparsable preset
		// leaves now in place. Each string is parsed in its own try, so one failure doesn't skip
		// the others, and min or max fields with no string stay 0.
		int mode = 0;
		selectedYear = Calendar.getInstance().get(Calendar.YEAR);
		selectedMonth = Calendar.getInstance().get(Calendar.MONTH);
		selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		selectedHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		selectedMinute = Calendar.getInstance().get(Calendar.MINUTE);
		// Patterns match case-insensitively; any other pattern, including null, falls to the last
		// branch and mode 0.
		if ("yyyy-MM-dd".equalsIgnoreCase(pattern)) {
			try {
				// TextUtils.isEmpty treats null and an empty string alike, so an absent string
				// keeps the default.
				if (!TextUtils.isEmpty(selectedDate)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					final Date date = sdf.parse(selectedDate);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					selectedYear = cal.get(Calendar.YEAR);
					selectedMonth = cal.get(Calendar.MONTH);
					selectedDay = cal.get(Calendar.DAY_OF_MONTH);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			try {
				if (!TextUtils.isEmpty(maxDateString)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					this.maxDate = sdf.parse(maxDateString);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(this.maxDate);
					maxYear = cal.get(Calendar.YEAR);
					maxMonth = cal.get(Calendar.MONTH);
					maxDay = cal.get(Calendar.DAY_OF_MONTH);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			try {
				if (!TextUtils.isEmpty(minDateString)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					this.minDate = sdf.parse(minDateString);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(this.minDate);
					minYear = cal.get(Calendar.YEAR);
					minMonth = cal.get(Calendar.MONTH);
					minDay = cal.get(Calendar.DAY_OF_MONTH);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			mode = 1;
		} else if ("yyyy-MM".equalsIgnoreCase(pattern)) {
			try {
				if (!TextUtils.isEmpty(selectedDate)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
					final Date date = sdf.parse(selectedDate);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					selectedYear = cal.get(Calendar.YEAR);
					selectedMonth = cal.get(Calendar.MONTH);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			try {
				if (!TextUtils.isEmpty(maxDateString)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
					this.maxDate = sdf.parse(maxDateString);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(this.maxDate);
					maxYear = cal.get(Calendar.YEAR);
					maxMonth = cal.get(Calendar.MONTH);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			try {
				if (!TextUtils.isEmpty(minDateString)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
					this.minDate = sdf.parse(minDateString);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(this.minDate);
					minYear = cal.get(Calendar.YEAR);
					minMonth = cal.get(Calendar.MONTH);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			mode = 2;
		} else if ("MM-dd".equalsIgnoreCase(pattern)) {
			// SimpleDateFormat fills unparsed fields from 1 January 1970, so MM-dd presets, bounds
			// and the dates clampToBounds builds all fall in 1970 and compare by month and day
			// alone; the year fields are not touched.
			try {
				if (!TextUtils.isEmpty(selectedDate)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
					final Date date = sdf.parse(selectedDate);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					selectedMonth = cal.get(Calendar.MONTH);
					selectedDay = cal.get(Calendar.DAY_OF_MONTH);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			try {
				if (!TextUtils.isEmpty(maxDateString)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
					this.maxDate = sdf.parse(maxDateString);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(this.maxDate);
					maxMonth = cal.get(Calendar.MONTH);
					maxDay = cal.get(Calendar.DAY_OF_MONTH);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			try {
				if (!TextUtils.isEmpty(minDateString)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
					this.minDate = sdf.parse(minDateString);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(this.minDate);
					minMonth = cal.get(Calendar.MONTH);
					minDay = cal.get(Calendar.DAY_OF_MONTH);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			mode = 3;
		} else if ("HH-mm".equalsIgnoreCase(pattern)) {
			// HH-mm strings parse to that time on 1 January 1970, so bounds in this mode compare
			// by time of day only.
			try {
				if (!TextUtils.isEmpty(selectedDate)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("HH-mm");
					final Date date = sdf.parse(selectedDate);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					selectedHour = cal.get(Calendar.HOUR_OF_DAY);
					selectedMinute = cal.get(Calendar.MINUTE);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			try {
				if (!TextUtils.isEmpty(maxDateString)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("HH-mm");
					this.maxDate = sdf.parse(maxDateString);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(this.maxDate);
					maxHour = cal.get(Calendar.HOUR_OF_DAY);
					maxMinute = cal.get(Calendar.MINUTE);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			try {
				if (!TextUtils.isEmpty(minDateString)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("HH-mm");
					this.minDate = sdf.parse(minDateString);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(this.minDate);
					minHour = cal.get(Calendar.HOUR_OF_DAY);
					minMinute = cal.get(Calendar.MINUTE);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			mode = 4;
		} else if ("yyyy".equalsIgnoreCase(pattern)) {
			try {
				if (!TextUtils.isEmpty(selectedDate)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
					final Date date = sdf.parse(selectedDate);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					selectedYear = cal.get(Calendar.YEAR);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			try {
				if (!TextUtils.isEmpty(maxDateString)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
					this.maxDate = sdf.parse(maxDateString);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(this.maxDate);
					maxYear = cal.get(Calendar.YEAR);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			try {
				if (!TextUtils.isEmpty(minDateString)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
					this.minDate = sdf.parse(minDateString);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(this.minDate);
					minYear = cal.get(Calendar.YEAR);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			mode = 5;
		} else {
			try {
				if (!TextUtils.isEmpty(selectedDate)) {
					// The preset carries a time, with a dash between hour and minute, while the
					// bounds below are date-only; in mode 0 the limits therefore apply per day,
					// and hour and minute are never checked.
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm");
					final Date date = sdf.parse(selectedDate);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					selectedYear = cal.get(Calendar.YEAR);
					selectedMonth = cal.get(Calendar.MONTH);
					selectedDay = cal.get(Calendar.DAY_OF_MONTH);
					selectedHour = cal.get(Calendar.HOUR_OF_DAY);
					selectedMinute = cal.get(Calendar.MINUTE);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			try {
				if (!TextUtils.isEmpty(maxDateString)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					this.maxDate = sdf.parse(maxDateString);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(this.maxDate);
					maxYear = cal.get(Calendar.YEAR);
					maxMonth = cal.get(Calendar.MONTH);
					maxDay = cal.get(Calendar.DAY_OF_MONTH);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			try {
				if (!TextUtils.isEmpty(minDateString)) {
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					this.minDate = sdf.parse(minDateString);
					final Calendar cal = Calendar.getInstance();
					cal.setTime(this.minDate);
					minYear = cal.get(Calendar.YEAR);
					minMonth = cal.get(Calendar.MONTH);
					minDay = cal.get(Calendar.DAY_OF_MONTH);
				}
			} catch (final ParseException e) {
				e.printStackTrace();
			}
			mode = 0;
		}
		return mode;
	}

	/**
	 * 监听滚轮变换钳定显示，选择的时间必须在开始时间和结束时间内
	 * 
	 * @param context
	 * @return true被钳制
	 */
	@SuppressLint("SimpleDateFormat")
	final boolean clampToBounds(final Context context) {
		// 比较选择的时间
		try {
			// Reads the wheels regardless of mode; hidden wheels keep their starting positions,
			// and the year comes from the static minYear plus the index.
			final int curYear = yearWheel.getCurrentItem() + minYear;
			final int curMonth = monthWheel.getCurrentItem() + 1;
			final int curDay = dayWheel.getCurrentItem() + 1;
			Date date = null;
			// parseArguments only produces modes 0 to 5, so one case always assigns date before
			// the comparison below.
			switch (pickerMode) {
			case 1:
				// Rebuilds a zero-padded string in the bounds' pattern, e.g. 2024, 3, 5 becomes
				// "2024-03-05"; mode 0 uses the same date-only form, dropping hour and minute.
				final String dateString = new StringBuilder().append(curYear).append("-").append((curMonth < 10) ? "0" + curMonth : curMonth).append("-")
						.append(curDay < 10 ? "0" + curDay : curDay).toString();
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				date = sdf.parse(dateString);
				break;
			case 0:
				final String dateTimeString = new StringBuilder().append(curYear).append("-").append((curMonth < 10) ? "0" + curMonth : curMonth).append("-")
						.append(curDay < 10 ? "0" + curDay : curDay).toString();
				final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
				date = sdf1.parse(dateTimeString);
				break;
			case 3:
				final String monthDayString = new StringBuilder().append((curMonth < 10) ? "0" + curMonth : curMonth).append("-").append(curDay < 10 ? "0" + curDay : curDay).toString();
				final SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
				date = sdf2.parse(monthDayString);
				break;
			case 2:
				final String yearMonthString = new StringBuilder().append(curYear).append("-").append((curMonth < 10) ? "0" + curMonth : curMonth).toString();
				final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM");
				date = sdf3.parse(yearMonthString);
				break;

			case 4:
				final int curHour = hourWheel.getCurrentItem();
				int curMinute;
				// Minute = item index × interval, e.g. item 3 with interval 15 gives 45, formatted
				// as "09-45" for 9 o'clock.
				if (this.minuteInterval == 0) {
					curMinute = minuteWheel.getCurrentItem();
				} else {
					curMinute = minuteWheel.getCurrentItem() * this.minuteInterval;
				}
				final String hourMinuteString = new StringBuilder().append(String.format("%02d", curHour)).append("-").append(String.format("%02d", curMinute)).toString();
				final SimpleDateFormat sdf4 = new SimpleDateFormat("HH-mm");
				date = sdf4.parse(hourMinuteString);
				break;
			case 5:
				final String yearString = new StringBuilder().append(curYear).toString();
				final SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy");
				date = sdf5.parse(yearString);
				break;
			}
			// A null bound means no limit on that side, and equality with either bound counts as
			// inside. A date above maxDate goes to the else branch even if minDate is also set.
			if (this.maxDate == null || (date.before(this.maxDate) || date.getTime() == this.maxDate.getTime())) {
				if (this.minDate != null && date.before(this.minDate) && date.getTime() != this.minDate.getTime()) {
					Toast.makeText(context, context.getResources().getString(R.string.miniTime), Toast.LENGTH_SHORT).show();
					// Snaps back to the minimum by moving only the month and day wheels, not the
					// year wheel; e.g. a minimum of 2024-03-10 selects month item 2 and day item
					// 9.
					monthWheel.setCurrentItem(this.minMonth, true);
					dayWheel.setCurrentItem(this.minDay - 1, true);
					// In mode 4 the hour and minute wheels go to the bound as well, with the
					// minute rounded up to the next step as in the constructor.
					if (pickerMode == 4) {
						if (this.minuteInterval == 0) {
							minuteWheel.setCurrentItem(this.minMinute);
						} else {
							minuteWheel.setCurrentItem(this.minMinute % this.minuteInterval == 0 ? this.minMinute / this.minuteInterval : this.minMinute / this.minuteInterval + 1);
						}
						hourWheel.setCurrentItem(this.minHour, true);
					}
					// true tells onClick that the wheels were moved, so a confirm that triggered
					// this check reports nothing.
					return true;
				} else {
					return false;
				}
			} else {
				// Above the maximum: shows a toast through ToastUtils and resets the wheels from
				// the max fields, e.g. a maximum of 2024-06-15 selects month item 5 and day item
				// 14.
				ToastUtils.show(context, context.getResources().getString(R.string.maxTime));
				monthWheel.setCurrentItem(this.maxMonth, true);
				dayWheel.setCurrentItem(this.maxDay - 1, true);
				if (pickerMode == 4) {
					if (this.minuteInterval == 0) {
						minuteWheel.setCurrentItem(this.maxMinute);
					} else {
						minuteWheel.setCurrentItem(this.maxMinute % this.minuteInterval == 0 ? this.maxMinute / this.minuteInterval : this.maxMinute / this.minuteInterval + 1);
					}
					hourWheel.setCurrentItem(this.maxHour, true);
				}
				return true;
			}
		} catch (final ParseException e) {
			e.printStackTrace();
		}
		// An unparsable rebuilt string is logged and treated as inside the range.
		return false;
	}

	/**
	 * Starts true and is toggled by WheelScrollListener; confirm is ignored while any wheel is
	 * scrolling.
	 */
	boolean scrollFinished = true;

	@Override
	public final void onClick(final View v) {
		if (v.getId() == R.id.btn_left) {
			if (scrollFinished) {
				// The range is checked again at confirm time; if the check moved the wheels the
				// dialog stays open so the snapped value can be confirmed.
				if (!clampToBounds(getContext())) {
					resultYear = yearWheel.getCurrentItem() + minYear;
					// Month is reported one-based (1 to 12), unlike Calendar.MONTH; day is
					// one-based as well.
					resultMonth = monthWheel.getCurrentItem() + 1;
					resultDay = dayWheel.getCurrentItem() + 1;
					resultHour = hourWheel.getCurrentItem();
					// When stepped, the minute is index × interval, e.g. item 2 with interval 20
					// gives 40.
					if (minuteInterval != 0) {
						resultMinute = minuteWheel.getCurrentItem() * minuteInterval;
					} else {
						resultMinute = minuteWheel.getCurrentItem();
					}
					// All five values are reported in every mode; wheels hidden by the mode
					// contribute their initial positions.
					if (listener != null) {
						listener.onDateTimeSelected(resultYear, resultMonth, resultDay, resultHour, resultMinute);
					}
					// Dismissed only after the listener has returned.
					if (isShowing()) {
						dismiss();
					}
				}
			}
		} else if (v.getId() == R.id.btn_right) {
			// btn_right cancels: there is no callback, only dismiss.
			if (isShowing()) {
				dismiss();
			}
		}
	}

	@Override
	public final void show() {
		super.show();
		// Set after super.show() because AlertDialog installs its own layout the first time it is
		// shown, which would replace a view set earlier.
		setContentView(contentView);
	}
}
