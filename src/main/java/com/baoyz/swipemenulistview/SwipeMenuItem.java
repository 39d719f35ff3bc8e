/*
 * Plain mutable holder for one swipe menu entry: width, title, title color and size, icon and
 * background, each read back through getters. The icon and title size can only be set to fixed
 * defaults, since neither has a setter that takes a value.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class SwipeMenuItem
{

    public SwipeMenuItem(Context context)
    {
        this.context = context;
    }

    public final int getWidth()
    {
        return width;
    }

    public final void setWidth(int width)
    {
        this.width = width;
    }

    public final void setBackground(Drawable background)
    {
        this.background = background;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    public final int getTitleSize()
    {
        return titleSize;
    }

    public final void setTitleColor(int titleColor)
    {
        this.titleColor = titleColor;
    }

    public final void setDefaultTitleSize()
    {
        titleSize = 13;
    }

    public final String getTitle()
    {
        return title;
    }

    public final Drawable getIcon()
    {
        return icon;
    }

    /**
     * Resolves the icon from a fixed resource ID through the stored context, so the context passed
     * to the constructor must be non-null.
     */
    public final void setDefaultIcon()
    {
        icon = context.getResources().getDrawable(0x7f020152);
    }

    public final Drawable getBackground()
    {
        return background;
    }

    public final int getTitleColor()
    {
        return titleColor;
    }

    private Context context;
    private String title;
    private Drawable icon;
    private Drawable background;
    private int titleColor;
    /**
     * Stays 0 until setDefaultTitleSize sets it to 13.
     */
    private int titleSize;
    private int width;
}
