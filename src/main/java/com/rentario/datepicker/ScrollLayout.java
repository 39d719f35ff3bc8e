/*
 * Holds a month calendar, a week calendar and content, and turns vertical drags into collapsing
 * the month view to a single row. After inflation it finds its children by id, registers itself
 * for the calendars' row, count, scroll and visibility callbacks, and links week choices back to
 * the month view. Horizontal moves past touch slop go to the children; other gestures go to a
 * ViewDragHelper whose ScrollDragCallback reads and updates this layout's package-private fields.
 * onLayout puts the week view at the top and places mainLayout at scrollOffset, which the callback
 * keeps current.
 */
package com.rentario.datepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rentario.datepicker.calendar.views.MonthView;
import com.rentario.datepicker.calendar.views.OnLineChooseListener;
import com.rentario.datepicker.calendar.views.OnLineCountChangeListener;
import com.rentario.datepicker.calendar.views.OnMonthDateClickListener;
import com.rentario.datepicker.calendar.views.OnMonthViewChangeListener;
import com.rentario.datepicker.calendar.views.OnWeekClickListener;
import com.rentario.datepicker.calendar.views.OnWeekViewChangeListener;
import com.rentario.datepicker.calendar.views.WeekView;
import com.rentario.datepicker.view.MyTextView;

public class ScrollLayout extends FrameLayout implements
        OnLineChooseListener,
        OnLineCountChangeListener,
        OnMonthDateClickListener,
        OnMonthViewChangeListener,
        OnWeekViewChangeListener,
        OnWeekClickListener {

    ViewDragHelper dragHelper;
    /**
     * 顶部
     */
    LinearLayout mainLayout;
    /**
     * 顶部下方
     */
    LinearLayout contentLayout;
    /**
     * Fully open drag position. It is read from the month view in onFinishInflate, before the
     * first layout pass.
     */
    int topLimit;
    /**
     * Index of the chosen month row. With count it gives that row's offset, h*line/count.
     */
    int line;
    /**
     * Number of month rows, used as the divisor in every offset. It must be set through setCount
     * before any scroll or drag callback runs, or those divisions get zero.
     */
    int count;
    MonthView monthView;
    WeekView weekView;
    MyTextView weekTextView;
    /**
     * X of the last ACTION_DOWN, used to tell horizontal swipes from drags.
     */
    private int downX;
    /**
     * Current top of mainLayout. ScrollDragCallback writes it and onLayout reads it.
     */
    int scrollOffset;
    private int touchSlop;
    private int offsetPx;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        offsetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, this.getResources().getDisplayMetrics());
        // The callback keeps a reference to this layout and works directly on its fields.
        dragHelper = ViewDragHelper.create(this, new ScrollDragCallback(this));
    }

    @Override
    public final void setLine(int line) {
        this.line = line;
        weekView.setLine(line);
    }

    /**
     * 设置周显示的偏移量
     */
    @Override
    public final void scrollWeekView(int position, int offsetY) {
        // Moves the week view's scroll target up by the chosen row's offset. With h=600, count=6
        // and line=2, an offsetY of 0 becomes -200.
        weekView.followScroll(position,
                offsetY - monthView.getHeight() * line / count);
    }

    /**
     * 周是否显示出来
     */
    @Override
    public final void setWeekShown(boolean isVisible) {
        if (isVisible) {
            weekView.showView();
        } else {
            weekView.hideView();
        }
    }

    @Override
    public final void setCount(int count) {
        this.count = count;
        // Only a count of 6 is passed on to the week view; other counts are stored here alone.
        if (count == 6) {
            weekView.setCount(count);
        }
    }

    /**
     * 设置滑动的累计
     */
    @Override
    public final void scrollMonthView(int position, int offsetY) {
        // The mirror of scrollWeekView: the month view's target is moved down by the chosen row's
        // offset.
        monthView.followScroll(position, monthView.getHeight() * line / count + offsetY);
    }

    /**
     * 月视图显示出来
     */
    @Override
    public final void setMonthShown(boolean isVisible) {
        if (isVisible) {
            monthView.showView();
        } else {
            monthView.hideView();
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the settle animation runs. postInvalidate asks for
        // another frame, which calls this method again until the animation ends.
        if (dragHelper.continueSettling(true)) {
            postInvalidate();
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
        // Measuring height as UNSPECIFIED lets each child take its full natural height, so content
        // taller than this layout still gets measured and can be dragged into view.
        int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        // Same as measureChild, but the vertical margins are passed as the size hint of an
        // UNSPECIFIED height.
        int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin, View.MeasureSpec.UNSPECIFIED);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain all of these ids; the lookups are used without null
        // checks.
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        monthView = (MonthView) findViewById(R.id.month_calendar);
        weekTextView = (MyTextView) findViewById(R.id.week_text);
        monthView.setOnLineChooseListener(this);
        monthView.setOnLineCountChangeListener(this);
        monthView.setOnMonthDateClickListener(this);
        monthView.setOnMonthViewChangeListener(this);
        weekView = (WeekView) findViewById(R.id.week_calendar);
        weekView.setOnWeekViewChangeListener(this);
        weekView.setOnWeekClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        topLimit = monthView.getTop();
        // Week-view choices are copied back into the month view through WeekChooseListener.
        weekView.setOnWeekListenner(new WeekChooseListener(this));
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float currentX = ev.getX();
                // Only horizontal travel is checked. With a slop of 16px, a 20px sideways move
                // returns false, so the calendars keep the swipe.
                final int deltaX =(int) Math.abs(downX - currentX);
                if(deltaX>=touchSlop){
                    return false;
                }
                break;
            default:
                break;
        }
        // Anything else goes to the helper, which decides whether to take over the vertical drag.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only these two children are placed. The week view is fixed at the top, and only
        // mainLayout moves with scrollOffset.
        weekView.layout(0, 0, weekView.getMeasuredWidth(), weekView.getMeasuredHeight());
        mainLayout.layout(0, scrollOffset, mainLayout.getMeasuredWidth(), scrollOffset + mainLayout.getMeasuredHeight());
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width mode is read and then overwritten; only the height mode chooses the branch
        // below.
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int count_child = getChildCount();
        int y = 0;
        // Children's heights are added as if stacked; for example, 600 and 800 give 1400.
        for (int i = 0; i < count_child; i++) {
            View v = getChildAt(i);
            y += v.getMeasuredHeight();
        }
        // An exact height spec is used as is. Otherwise the summed child height is used. Width
        // always comes from the spec.
        if (mode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(sizeWidth, sizeHeight);
        } else {
            setMeasuredDimension(sizeWidth, y);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the rest of the gesture coming here, so the helper sees every
        // event.
        dragHelper.processTouchEvent(event);
        return true;
    }
}
