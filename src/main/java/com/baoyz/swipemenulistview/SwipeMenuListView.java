package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be swiped to the left to show a menu built by the SwipeMenuCreator.
 * Only one row is open at a time; touching another row closes it.
 */
public class SwipeMenuListView extends ListView
{

    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    public SwipeMenuListView(Context context)
    {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(new SwipeMenuListAdapter(this, getContext(), adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator)
    {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener)
    {
        menuItemClickListener = listener;
    }

    /**
     * The listener that gets the list position (header views counted) of a row whose menu item
     * was tapped.
     */
    public void setOnSwipeListener(OnSwipeListener listener)
    {
        swipeListener = listener;
    }

    /**
     * Remembers the touched row; an open menu on another row is closed.
     */
    private void touchDown(MotionEvent ev)
    {
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_STATE_NONE;
        touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        View view = getChildAt(touchPosition - getFirstVisiblePosition());
        if (touchView != null && touchView != view && touchView.isOpen())
        {
            touchView.smoothCloseMenu();
        }
        touchView = view instanceof SwipeMenuView ? (SwipeMenuView) view : null;
        downOffset = touchView != null ? touchView.getOffset() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            touchDown(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // A sideways move on a row is taken from the row's own views.
            if (touchState == TOUCH_STATE_NONE && touchView != null && Math.abs(dx) > touchSlop
                    && Math.abs(dx) > Math.abs(dy))
            {
                touchState = TOUCH_STATE_X;
                return true;
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            touchDown(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (touchState == TOUCH_STATE_NONE)
            {
                if (Math.abs(dy) > touchSlop)
                {
                    touchState = TOUCH_STATE_Y;
                }
                else if (touchView != null && Math.abs(dx) > touchSlop)
                {
                    touchState = TOUCH_STATE_X;
                }
            }
            if (touchState == TOUCH_STATE_X)
            {
                if (getParent() != null)
                {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                touchView.swipeTo(downOffset + (int) dx);
                cancelListTouch(ev);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (touchState == TOUCH_STATE_X)
            {
                touchState = TOUCH_STATE_NONE;
                // Open when more than half the menu shows, else close.
                if (touchView.getOffset() < -touchView.getMenuWidth() / 2)
                {
                    touchView.smoothOpenMenu();
                }
                else
                {
                    touchView.smoothCloseMenu();
                }
                cancelListTouch(ev);
                return true;
            }
            // A tap on an open row closes it instead of clicking it.
            if (touchView != null && touchView.isOpen() && ev.getActionMasked() == MotionEvent.ACTION_UP)
            {
                touchView.smoothCloseMenu();
                cancelListTouch(ev);
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Lets the list drop its own handling of this gesture (press, click, long press).
     */
    private void cancelListTouch(MotionEvent ev)
    {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    SwipeMenuCreator menuCreator;
    OnMenuItemClickListener menuItemClickListener;
    OnSwipeListener swipeListener;
    SwipeMenuView touchView;
    private final int touchSlop;
    private int touchPosition;
    private int downOffset;
    private float downX;
    private float downY;
    private int touchState;
}
