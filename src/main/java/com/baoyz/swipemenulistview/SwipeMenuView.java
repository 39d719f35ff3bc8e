package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * One list row: the row's own view, with the menu entries lying to its right. Swiping moves both
 * to the left so the menu comes into view; a tap on an entry goes to the adapter's OnSwipeItemClickListener.
 */
public final class SwipeMenuView extends ViewGroup
{

    SwipeMenuView(View contentView, SwipeMenu menu, OnSwipeItemClickListener listener)
    {
        super(menu.getContext());
        this.listener = listener;
        scroller = new Scroller(menu.getContext());
        menuLayout = new LinearLayout(menu.getContext());
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (SwipeMenuItem item : menu.getMenuItems())
        {
            menuLayout.addView(createItemView(menu.getContext(), item),
                    new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        setContentView(contentView);
        addView(menuLayout);
    }

    private View createItemView(Context context, SwipeMenuItem item)
    {
        LinearLayout itemView = new LinearLayout(context);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER);
        if (item.getBackground() != null)
        {
            itemView.setBackgroundDrawable(item.getBackground());
        }
        if (item.getIcon() != null)
        {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(item.getIcon());
            itemView.addView(iconView);
        }
        if (item.getTitle() != null)
        {
            TextView titleView = new TextView(context);
            titleView.setText(item.getTitle());
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            titleView.setTextColor(item.getTitleColor());
            itemView.addView(titleView);
        }
        itemView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onMenuView(SwipeMenuView.this);
                }
            }
        });
        return itemView;
    }

    /**
     * Puts a (possibly new) row view in front of the menu.
     */
    final void setContentView(View view)
    {
        if (view == contentView)
        {
            return;
        }
        if (contentView != null)
        {
            removeView(contentView);
        }
        contentView = view;
        addView(view, 0);
    }

    final View getContentView()
    {
        return contentView;
    }

    /**
     * The row's position in the wrapped adapter (header views not counted).
     */
    public final int getPosition()
    {
        return position;
    }

    final void setPosition(int position)
    {
        this.position = position;
    }

    final int getMenuWidth()
    {
        return menuLayout.getMeasuredWidth();
    }

    final int getOffset()
    {
        return offset;
    }

    final boolean isOpen()
    {
        return offset != 0;
    }

    /**
     * Moves the row so its left edge is at offset, between minus the menu width and 0.
     */
    final void swipeTo(int newOffset)
    {
        offset = Math.max(-getMenuWidth(), Math.min(0, newOffset));
        // Lays the children out directly: a requestLayout would make the list rebind its rows,
        // which closes every menu.
        layoutChildren();
        invalidate();
    }

    final void smoothOpenMenu()
    {
        smoothTo(-getMenuWidth());
    }

    public final void smoothCloseMenu()
    {
        smoothTo(0);
    }

    /**
     * Closes at once, without animation.
     */
    final void closeMenu()
    {
        scroller.abortAnimation();
        swipeTo(0);
    }

    private void smoothTo(int target)
    {
        scroller.startScroll(offset, 0, target - offset, 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll()
    {
        if (scroller.computeScrollOffset())
        {
            swipeTo(scroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int height = contentView.getMeasuredHeight();
        menuLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        layoutChildren();
    }

    private void layoutChildren()
    {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        contentView.layout(offset, 0, offset + width, height);
        menuLayout.layout(width + offset, 0, width + offset + menuLayout.getMeasuredWidth(), height);
    }

    private final OnSwipeItemClickListener listener;
    private final Scroller scroller;
    private final LinearLayout menuLayout;
    private View contentView;
    private int position;
    private int offset;
}
